package com.p3c1000.app.views;

import android.content.Context;
import android.support.annotation.StyleRes;

/**
 * The platform date picker dialog, built with the app's dialog theme.
 */
public class DatePickerDialog extends android.app.DatePickerDialog {
    public DatePickerDialog(Context context, @StyleRes int themeResId, OnDateSetListener listener,
                            int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, listener, year, monthOfYear, dayOfMonth);
    }
}

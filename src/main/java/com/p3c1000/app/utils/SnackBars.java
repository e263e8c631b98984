/*
 * Shows short snackbars from string resources, anchored to a given view.
 */
package com.p3c1000.app.utils;

import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.p3c1000.app.R;

public final class SnackBars {
    public static void show(View view, @StringRes int message) {
        // Snackbar.make finds a suitable parent from the view, so any view in the layout can be
        // passed.
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Tells that the tapped part is not ready yet.
     */
    public static void showDeveloping(View view) {
        show(view, R.string.developing_message);
    }
}

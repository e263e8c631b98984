/*
 * Specializes the location library's data picker dialog to Area items and adds no behaviour of its
 * own.
 */
package com.p3c1000.app.views;

import android.content.Context;

import cn.com.syrazo.locations.DataPickerDialog;

import com.p3c1000.app.core.Area;

public class AreaPickerDialog extends DataPickerDialog<Area> {
    public AreaPickerDialog(Context context) {
        super(context);
    }
}

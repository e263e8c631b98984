package com.p3c1000.app.views;

import android.view.View;

/**
 * Handles the dialog's OK click, giving the dialog both the picker and the clicked view.
 */
final class NumberPickerDialogOkClickListener
    implements View.OnClickListener
{
    private final Object dialog;
    private final Object picker;

    private final void invoke(View paramView)
    {
        ((NumberPickerDialog)dialog)._lambda$_com_p3c1000_app_views_NumberPickerDialog_lambda$2((NumberPicker)picker, paramView);
    }

    /**
     * The picker is captured at construction, so the click always acts on that picker.
     */
    public NumberPickerDialogOkClickListener(Object dialog, Object picker)
    {
        this.dialog = dialog;
        this.picker = picker;
    }

    @Override
	public final void onClick(View paramView)
    {
        invoke(paramView);
    }
}

package com.p3c1000.app.views;

import android.view.View;

/**
 * Forwards clicks to NumberPickerDialog; this is a different handler from the OK listener.
 */
final class NumberPickerDialogClickListener
    implements View.OnClickListener
{
    private final Object dialog;

    private final void invoke(View view)
    {
        ((NumberPickerDialog)dialog)._lambda$_com_p3c1000_app_views_NumberPickerDialog_lambda$1(view);
    }

    public NumberPickerDialogClickListener(Object dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void onClick(View view)
    {
        invoke(view); }
}

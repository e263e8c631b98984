/*
 * Dismisses the captured NumberPickerDialog when the view it listens to is clicked; the clicked
 * view itself is not used.
 */
package com.p3c1000.app.views;

import android.view.View;

final class NumberPickerDialogClickListener
    implements View.OnClickListener
{
    private final Object dialog;

    private final void invoke(View view)
    {
        ((NumberPickerDialog)dialog).dismiss();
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

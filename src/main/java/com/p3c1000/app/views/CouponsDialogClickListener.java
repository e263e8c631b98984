/*
 * Routes a click to the captured CouponsDialog's onCloseClick with the clicked view; the dialog is
 * held as Object and cast on every click.
 */
package com.p3c1000.app.views;

import android.view.View;

final class CouponsDialogClickListener
    implements View.OnClickListener
{
    private final Object dialog;

    private final void invoke(View view)
    {
        ((CouponsDialog)dialog).onCloseClick(view);
    }

    public CouponsDialogClickListener(Object dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void onClick(View view)
    {
        invoke(view);
    }
}

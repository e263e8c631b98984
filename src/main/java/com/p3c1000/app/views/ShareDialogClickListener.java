/*
 * Routes clicks to the captured ShareDialog's onCloseClick with the clicked view; the dialog is
 * kept as Object and cast on each click.
 */
package com.p3c1000.app.views;

import android.view.View;

final class ShareDialogClickListener
    implements View.OnClickListener
{
    private final Object dialog;

    private final void invoke(View view)
    {
        ((ShareDialog)dialog).onCloseClick(view);
    }

    public ShareDialogClickListener(Object dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void onClick(View view)
    {
        invoke(view);
    }
}

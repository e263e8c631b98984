/*
 * Routes clicks to the captured SelectPropertiesDialog's onConfirmClick, passing the clicked view;
 * onCloseClick is reached through SelectPropertiesDialogClickListener1 instead.
 */
package com.p3c1000.app.views;

import android.view.View;

final class SelectPropertiesDialogClickListener2
    implements View.OnClickListener
{
    private final Object dialog;

    private final void invoke(View view)
    {
        ((SelectPropertiesDialog)dialog).onConfirmClick(view);
    }

    public SelectPropertiesDialogClickListener2(Object dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void onClick(View view)
    {
        invoke(view);
    }
}

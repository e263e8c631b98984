/*
 * Routes clicks to the captured SelectPropertiesDialog's onCloseClick;
 * SelectPropertiesDialogClickListener2 is the matching listener that calls onConfirmClick.
 */
package com.p3c1000.app.views;

import android.view.View;

final class SelectPropertiesDialogClickListener1
    implements View.OnClickListener
{
    private final Object dialog;

    private final void invoke(View view)
    {
        ((SelectPropertiesDialog)dialog).onCloseClick(view);
    }

    public SelectPropertiesDialogClickListener1(Object dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void onClick(View view) {
        invoke(view);
    }
}

package com.p3c1000.app.views;

import android.view.View;

/**
 * Forwards clicks to an instance of ManagedListView$1, not to ManagedListView itself.
 */
final class ManagedListView1ClickListener
    implements View.OnClickListener
{
    private final Object listener;

    private final void invoke(View view)
    {
        ((ManagedListView$1)listener)._lambda$_com_p3c1000_app_views_ManagedListView$1_lambda$1(view);
    }

    public ManagedListView1ClickListener(Object listener)
    {
        this.listener = listener;
    }

    @Override
	public final void onClick(View view)
    {
        invoke(view);
    }
}

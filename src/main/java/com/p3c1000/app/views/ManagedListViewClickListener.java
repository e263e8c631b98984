/*
 * Turns any click into a load-more request: it calls notifyLoadMore on the captured
 * ManagedListView and ignores which view was clicked.
 */
package com.p3c1000.app.views;

import android.view.View;

final class ManagedListViewClickListener
    implements View.OnClickListener
{
    private final Object managedListView;

    private final void invoke(View view)
    {
        ((ManagedListView)managedListView).notifyLoadMore();
    }

    public ManagedListViewClickListener(Object managedListView)
    {
        this.managedListView = managedListView;
    }

    @Override
	public final void onClick(View view)
    {
        invoke(view); }
}

/*
 * Adapts ShareItemsAdapter item clicks to ShareDialog.onShareItemClick, putting the adapter
 * captured at construction ahead of the clicked view and position.
 */
package com.p3c1000.app.views;

import android.view.View;

import com.p3c1000.app.adapters.ShareItemsAdapter;

final class ShareDialogItemClickListener
    implements ShareItemsAdapter.OnItemClickListener
{
    private final Object dialog;
    /**
     * Cast to ShareItemsAdapter on each click and passed through as is; nothing checks that it is
     * the adapter that raised the event.
     */
    private final Object adapter;

    private final void invoke(View view, int position)
    {
        ((ShareDialog)dialog).onShareItemClick((ShareItemsAdapter)adapter, view, position);
    }

    public ShareDialogItemClickListener(Object dialog, Object adapter)
    {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
	public final void onItemClick(View view, int position)
    {
        invoke(view, position); }
}

/*
 * Relays list item clicks to CouponsDialog.onItemClick, putting a ListView captured at
 * construction ahead of the usual AdapterView, view, position and id arguments.
 */
package com.p3c1000.app.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class CouponsDialogItemClickListener
    implements AdapterView.OnItemClickListener
{
    private final Object dialog;
    /**
     * Cast to ListView on each click and passed first; nothing checks that it is the AdapterView
     * that fired the event.
     */
    private final Object listView;

    private final void invoke(AdapterView<?> av, View v, int position, long id)
    {
        ((CouponsDialog)dialog).onItemClick((ListView)listView, av, v, position, id);
    }

    public CouponsDialogItemClickListener(Object dialog, Object listView)
    {
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
	public final void onItemClick(AdapterView<?> av, View v, int position, long id)
    {
        invoke(av, v, position, id); }
}

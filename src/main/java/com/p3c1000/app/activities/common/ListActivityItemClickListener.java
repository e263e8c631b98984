/*
 * Relays list item clicks to onListItemClick on the receiver, which is held as Object and cast to
 * ListActivity on each click.
 */
package com.p3c1000.app.activities.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ListActivityItemClickListener implements AdapterView.OnItemClickListener {
    private final Object receiver;

    public ListActivityItemClickListener(Object receiver) {
        this.receiver = receiver;
    }

    /**
     * The parent is cast to ListView, so this listener must be attached to a ListView; view,
     * position and id pass through unchanged.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ((ListActivity) this.receiver).onListItemClick((ListView) parent, view, position, id);
    }
}

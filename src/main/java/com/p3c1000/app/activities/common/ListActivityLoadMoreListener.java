/*
 * Relays ManagedListView's load-more callback to onLoadMore on the receiver, cast to ListActivity
 * each time it fires.
 */
package com.p3c1000.app.activities.common;

import com.p3c1000.app.views.ManagedListView;

final class ListActivityLoadMoreListener implements ManagedListView.OnLoadMoreListener {
    private final Object receiver;

    public ListActivityLoadMoreListener(Object receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onLoadMore() {
        ((ListActivity) this.receiver).onLoadMore();
    }
}

/*
 * Relays ManagedListView's load-more callback to onLoadMore on the receiver, cast to ListFragment
 * each time it fires.
 */
package com.p3c1000.app.activities.common;

import com.p3c1000.app.views.ManagedListView;

final class ListFragmentLoadMoreListener implements ManagedListView.OnLoadMoreListener {
    private final Object receiver;

    public ListFragmentLoadMoreListener(Object receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onLoadMore() {
        ((ListFragment) this.receiver).onLoadMore();
    }
}

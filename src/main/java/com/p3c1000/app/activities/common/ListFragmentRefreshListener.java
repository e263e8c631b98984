package com.p3c1000.app.activities.common;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * Passes the swipe direction to ListFragment.onRefresh, so one handler serves both pull-down
 * and pull-up refresh.
 */
final class ListFragmentRefreshListener implements SwipyRefreshLayout.OnRefreshListener {
    private final Object receiver;

    public ListFragmentRefreshListener(Object receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onRefresh(SwipyRefreshLayoutDirection direction) {
        ((ListFragment) this.receiver).onRefresh(direction);
    }
}

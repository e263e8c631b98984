package com.p3c1000.app.activities.main.cart;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * Forwards a SwipyRefreshLayout pull-to-refresh to onSwipeRefresh on the stored CartFragment.
 */
final /* synthetic */ class CartFragmentRefreshListener14 implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * Cast to CartFragment on each refresh, so a wrong type fails only when the user first pulls.
     */
    private final /* synthetic */ Object val$fragment;

    /**
     * The direction value is passed through unchanged, so any handling that differs between edges
     * is left to onSwipeRefresh.
     */
    private final /* synthetic */ void invoke(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        ((CartFragment) this.val$fragment).onSwipeRefresh(swipyRefreshLayoutDirection);
    }

    public CartFragmentRefreshListener14(Object fragment) {
        this.val$fragment = fragment;
    }

    @Override
    public final void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        invoke(swipyRefreshLayoutDirection);
    }
}

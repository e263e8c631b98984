/*
 * Forwards a CartAdapter request to change a row's count to onItemCountChanged on the stored
 * CartFragment, passing position and count as ints in the same order.
 */
package com.p3c1000.app.activities.main.cart;

import com.p3c1000.app.adapters.CartAdapter;

final /* synthetic */ class CartFragmentChangeItemCountListener implements CartAdapter.OnRequestChangeItemCountListener {
    /**
     * Cast to CartFragment on each request, not when the listener is built.
     */
    private final /* synthetic */ Object val$fragment;

    private final /* synthetic */ void invoke(int position, int count) {
        ((CartFragment) this.val$fragment).onItemCountChanged(position, count);
    }

    public CartFragmentChangeItemCountListener(Object fragment) {
        this.val$fragment = fragment;
    }

    @Override
    public final void onRequestChangeItemCount(int position, int count) {
        invoke(position, count);
    }
}

package com.p3c1000.app.activities.main.cart;

import com.p3c1000.app.adapters.CartAdapter;

/**
 * Forwards a CartAdapter request to show coupons for a row to onShowCouponsRequested on the stored
 * CartFragment, passing the row position unchanged.
 */
final /* synthetic */ class CartFragmentShowCouponsListener8 implements CartAdapter.OnRequestShowCouponsListener {
    /**
     * Cast to CartFragment on each request, so a wrong type fails only when coupons are first
     * requested.
     */
    private final /* synthetic */ Object val$fragment;

    private final /* synthetic */ void invoke(int position) {
        ((CartFragment) this.val$fragment).onShowCouponsRequested(position);
    }

    public CartFragmentShowCouponsListener8(Object fragment) {
        this.val$fragment = fragment;
    }

    @Override
    public final void onRequestShowCoupons(int position) {
        invoke(position);
    }
}

package com.p3c1000.app.activities.main.cart;

import com.p3c1000.app.adapters.CartAdapter;

/**
 * Turns the CartAdapter's invalidation signal into a call to onRefreshRequested on the stored
 * CartFragment; no data travels with it.
 */
final /* synthetic */ class CartFragmentInvalidatedListener implements CartAdapter.OnInvalidatedListener {
    /**
     * Cast to CartFragment on each signal, not at construction.
     */
    private final /* synthetic */ Object val$fragment;

    private final /* synthetic */ void invoke() {
        ((CartFragment) this.val$fragment).onRefreshRequested();
    }

    public CartFragmentInvalidatedListener(Object fragment) {
        this.val$fragment = fragment;
    }

    @Override
    public final void onInvalidated() {
        invoke();
    }
}

/*
 * Forwards a CartAdapter request to clear invalid items to showClearInvalidItemsConfirm on the
 * stored CartFragment, handing over the same raw List reference it receives without checking it.
 */
package com.p3c1000.app.activities.main.cart;

import com.p3c1000.app.adapters.CartAdapter;

import java.util.List;

final /* synthetic */ class CartFragmentClearInvalidItemsListener10 implements CartAdapter.OnClearInvalidItemsListener {
    /**
     * Cast to CartFragment on each call, not at construction.
     */
    private final /* synthetic */ Object val$fragment;

    private final /* synthetic */ void invoke(List list) {
        ((CartFragment) this.val$fragment).showClearInvalidItemsConfirm(list);
    }

    public CartFragmentClearInvalidItemsListener10(Object fragment) {
        this.val$fragment = fragment;
    }

    @Override
    public final void onClearInvalidItems(List list) {
        invoke(list);
    }
}

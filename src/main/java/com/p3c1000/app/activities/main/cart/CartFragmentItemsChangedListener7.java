package com.p3c1000.app.activities.main.cart;

import android.view.View;

import com.p3c1000.app.adapters.CartAdapter;

/**
 * Turns a CartAdapter notice that checked items changed into a call to onItemsChanged on the
 * stored CartFragment, supplying a view captured at construction.
 */
final /* synthetic */ class CartFragmentItemsChangedListener7 implements CartAdapter.OnItemsChangedListener {
    private final /* synthetic */ Object val$fragment;
    /**
     * Cast to View on every notice; the same view is passed each time, since the callback itself
     * carries no arguments.
     */
    private final /* synthetic */ Object val$view;

    private final /* synthetic */ void invoke() {
        ((CartFragment) this.val$fragment).onItemsChanged((View) this.val$view);
    }

    public CartFragmentItemsChangedListener7(Object fragment, Object view) {
        this.val$fragment = fragment;
        this.val$view = view;
    }

    @Override
    public final void onCheckedItemsChanged() {
        invoke();
    }
}

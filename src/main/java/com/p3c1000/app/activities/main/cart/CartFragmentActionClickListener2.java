/*
 * Forwards the action-button click of an EmptyView to onShopClick on the stored CartFragment,
 * passing the clicked view along.
 */
package com.p3c1000.app.activities.main.cart;

import android.view.View;

import com.p3c1000.app.views.EmptyView;

final /* synthetic */ class CartFragmentActionClickListener2 implements EmptyView.OnActionClickListener {
    /**
     * Cast to CartFragment on each click, so a wrong type fails only then.
     */
    private final /* synthetic */ Object val$fragment;

    private final /* synthetic */ void invoke(View view) {
        ((CartFragment) this.val$fragment).onShopClick(view);
    }

    public CartFragmentActionClickListener2(Object fragment) {
        this.val$fragment = fragment;
    }

    @Override
    public final void onActionClicked(View view) {
        invoke(view);
    }
}

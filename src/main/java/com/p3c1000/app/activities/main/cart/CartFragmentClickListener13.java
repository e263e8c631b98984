/*
 * Forwards a view click to onEditClick on the stored CartFragment, passing the clicked view along.
 */
package com.p3c1000.app.activities.main.cart;

import android.view.View;

final /* synthetic */ class CartFragmentClickListener13 implements View.OnClickListener {
    /**
     * Cast to CartFragment on each click, not at construction.
     */
    private final /* synthetic */ Object val$fragment;

    private final /* synthetic */ void invoke(View view) {
        ((CartFragment) this.val$fragment).onEditClick(view);
    }

    public CartFragmentClickListener13(Object fragment) {
        this.val$fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}

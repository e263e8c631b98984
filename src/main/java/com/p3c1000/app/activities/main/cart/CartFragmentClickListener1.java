/*
 * Forwards a view click to onLoginClick on the stored CartFragment, passing the clicked view
 * along.
 */
package com.p3c1000.app.activities.main.cart;

import android.view.View;

final /* synthetic */ class CartFragmentClickListener1 implements View.OnClickListener {
    /**
     * Cast to CartFragment on each click, not at construction.
     */
    private final /* synthetic */ Object val$fragment;

    private final /* synthetic */ void invoke(View view) {
        ((CartFragment) this.val$fragment).onLoginClick(view);
    }

    public CartFragmentClickListener1(Object fragment) {
        this.val$fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}

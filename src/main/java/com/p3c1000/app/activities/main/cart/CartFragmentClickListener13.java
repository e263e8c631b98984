package com.p3c1000.app.activities.main.cart;

import android.view.View;

/**
 * Click listener bound to a different fragment handler than the one above. Attaching the wrong
 * class runs the wrong action.
 */
final /* synthetic */ class CartFragmentClickListener13 implements View.OnClickListener {
    private final /* synthetic */ Object val$fragment;

    private final /* synthetic */ void invoke(View view) {
        ((CartFragment) this.val$fragment)._lambda$_com_p3c1000_app_activities_main_cart_CartFragment_lambda$13(view);
    }

    public CartFragmentClickListener13(Object fragment) {
        this.val$fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}

/*
 * Forwards the action bar's check-all signal to onCheckAllChanged on the stored CartFragment,
 * passing the checked flag unchanged.
 */
package com.p3c1000.app.activities.main.cart;

final /* synthetic */ class CartFragmentCheckAllListener4 implements ActionBarManager.OnCheckAllListener {
    /**
     * Cast to CartFragment on each call, not at construction.
     */
    private final /* synthetic */ Object val$fragment;

    private final /* synthetic */ void invoke(boolean checked) {
        ((CartFragment) this.val$fragment).onCheckAllChanged(checked);
    }

    public CartFragmentCheckAllListener4(Object fragment) {
        this.val$fragment = fragment;
    }

    @Override
    public final void onCheckAll(boolean checked) {
        invoke(checked);
    }
}

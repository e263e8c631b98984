package com.p3c1000.app.activities.main.cart;

/**
 * Forwards the action bar's primary-action signal to onPrimaryActionClick on the stored
 * CartFragment, with no arguments.
 */
final /* synthetic */ class CartFragmentPrimaryActionListener5 implements ActionBarManager.OnPrimaryActionListener {
    /**
     * Cast to CartFragment on each signal, not at construction.
     */
    private final /* synthetic */ Object val$fragment;

    private final /* synthetic */ void invoke() {
        ((CartFragment) this.val$fragment).onPrimaryActionClick();
    }

    public CartFragmentPrimaryActionListener5(Object fragment) {
        this.val$fragment = fragment;
    }

    @Override
    public final void onPrimaryAction() {
        invoke();
    }
}

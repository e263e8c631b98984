/*
 * Forwards a dialog button click to onConfirmDeleteChecked on the stored CartFragment.
 */
package com.p3c1000.app.activities.main.cart;

import android.content.DialogInterface;

final /* synthetic */ class CartFragmentDialogListener6 implements DialogInterface.OnClickListener {
    private final /* synthetic */ Object val$fragment;

    /**
     * Unlike the other dialog listeners here, both the dialog and the button index are passed
     * through, so the fragment can tell which button was pressed.
     */
    private final /* synthetic */ void invoke(DialogInterface dialogInterface, int i) {
        ((CartFragment) this.val$fragment).onConfirmDeleteChecked(dialogInterface, i);
    }

    public CartFragmentDialogListener6(Object fragment) {
        this.val$fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }
}

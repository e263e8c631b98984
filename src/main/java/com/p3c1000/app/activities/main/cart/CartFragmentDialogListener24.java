/*
 * Deletes one cart row when a dialog button is clicked, calling deleteItem with a position fixed
 * at construction; the button index is ignored.
 */
package com.p3c1000.app.activities.main.cart;

import android.content.DialogInterface;

final /* synthetic */ class CartFragmentDialogListener24 implements DialogInterface.OnClickListener {
    private final /* synthetic */ Object val$fragment;
    private final /* synthetic */ int val$position;

    private final /* synthetic */ void invoke(DialogInterface dialogInterface, int i) {
        ((CartFragment) this.val$fragment).deleteItem(this.val$position);
    }

    /**
     * Position comes first and the fragment second, the reverse of the other two-argument
     * listeners here; for example, (2, fragment) later calls deleteItem(2).
     */
    public CartFragmentDialogListener24(int position, Object fragment) {
        this.val$position = position;
        this.val$fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }
}

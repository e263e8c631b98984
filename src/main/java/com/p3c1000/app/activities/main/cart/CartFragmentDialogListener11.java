/*
 * Deletes a group of cart items once a dialog button is clicked, passing the captured list to
 * deleteItems; the button index is ignored.
 */
package com.p3c1000.app.activities.main.cart;

import android.content.DialogInterface;

import java.util.List;

final /* synthetic */ class CartFragmentDialogListener11 implements DialogInterface.OnClickListener {
    private final /* synthetic */ Object val$fragment;
    /**
     * Only the reference is stored, so anything added to or removed from this list before the
     * click is what deleteItems receives.
     */
    private final /* synthetic */ Object val$items;

    private final /* synthetic */ void invoke(DialogInterface dialogInterface, int i) {
        ((CartFragment) this.val$fragment).deleteItems((List) this.val$items);
    }

    public CartFragmentDialogListener11(Object fragment, Object items) {
        this.val$fragment = fragment;
        this.val$items = items;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }
}

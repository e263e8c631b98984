/*
 * Deletes the cart row picked from a context menu once a dialog button is clicked; the button
 * index is ignored, so whichever button this listener is attached to triggers deletion.
 */
package com.p3c1000.app.activities.main.cart;

import android.content.DialogInterface;
import android.widget.AdapterView;

final /* synthetic */ class CartFragmentContextMenuDialogListener15 implements DialogInterface.OnClickListener {
    private final /* synthetic */ Object val$fragment;
    /**
     * Cast to AdapterContextMenuInfo at click time and only its position is read; for example, a
     * menu opened on row 3 calls deleteItem(3).
     */
    private final /* synthetic */ Object val$menuInfo;

    private final /* synthetic */ void invoke(DialogInterface dialogInterface, int i) {
        ((CartFragment) this.val$fragment).deleteItem(((AdapterView.AdapterContextMenuInfo) this.val$menuInfo).position);
    }

    public CartFragmentContextMenuDialogListener15(Object fragment, Object menuInfo) {
        this.val$fragment = fragment;
        this.val$menuInfo = menuInfo;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }
}

/*
 * Forwards a view click to onPrimaryActionClicked on the stored manager, passing the clicked view
 * along.
 */
package com.p3c1000.app.activities.main.cart;

import android.view.View;

final /* synthetic */ class ActionBarManagerClickListener2 implements View.OnClickListener {
    /**
     * Cast to ActionBarManager on each click rather than at construction.
     */
    private final /* synthetic */ Object val$manager;

    private final /* synthetic */ void invoke(View view) {
        ((ActionBarManager) this.val$manager).onPrimaryActionClicked(view);
    }

    public ActionBarManagerClickListener2(Object manager) {
        this.val$manager = manager;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}

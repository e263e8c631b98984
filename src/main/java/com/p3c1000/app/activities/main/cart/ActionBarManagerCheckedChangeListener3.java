/*
 * Routes a CompoundButton check-state change to the action bar, passing the button and its new
 * checked state unchanged to onCheckAllToggled on the stored manager.
 */
package com.p3c1000.app.activities.main.cart;

import android.widget.CompoundButton;

final /* synthetic */ class ActionBarManagerCheckedChangeListener3 implements CompoundButton.OnCheckedChangeListener {
    /**
     * Kept as Object and cast to ActionBarManager on every event, so an argument of another type
     * fails with ClassCastException only when the button is first toggled.
     */
    private final /* synthetic */ Object val$manager;

    private final /* synthetic */ void invoke(CompoundButton compoundButton, boolean isChecked) {
        ((ActionBarManager) this.val$manager).onCheckAllToggled(compoundButton, isChecked);
    }

    public ActionBarManagerCheckedChangeListener3(Object manager) {
        this.val$manager = manager;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        invoke(compoundButton, isChecked);
    }
}

/*
 * Drives the cart's bottom bar: a check-all box, a total price, and one primary button that reads
 * settle or delete. Owners register the two listener interfaces, and user input flows from the
 * views through the notify helpers to them. The owner pushes state back through checkAll,
 * setEditMode, setPrimaryActionEnabled and updateTotalPrice. Events that arrive before a listener
 * is set are dropped.
 */
package com.p3c1000.app.activities.main.cart;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.utils.ViewUtils;

class ActionBarManager {

    // private fields.
    private CheckBox checkAll;
    private View totalPriceLabel;
    private TextView totalPrice;
    private TextView primaryAction;
    private OnCheckAllListener onCheckAllListener;
    private OnPrimaryActionListener onPrimaryActionListener;

    // private method.
    private void notifyCheckAll(boolean isChecked) {
        if (onCheckAllListener != null) {
            onCheckAllListener.onCheckAll(isChecked);
        }
    }

    private void notifyPrimaryAction() {
        if (onPrimaryActionListener != null) {
            onPrimaryActionListener.onPrimaryAction();
        }
    }

    // package private methods.
    ActionBarManager(View view) {
        checkAll = (CheckBox) view.findViewById(R.id.checkbox);
        totalPriceLabel = view.findViewById(R.id.total_price_label);
        totalPrice = (TextView) view.findViewById(R.id.total_price);
        primaryAction = (TextView) view.findViewById(R.id.primary_action);

        checkAll.setOnCheckedChangeListener(this::onCheckAllChecked);
        // Shows a formatted zero until the owner sends the first real total.
        updateTotalPrice(0);
        primaryAction.setOnClickListener(this::onPrimaryActionClicked);
    }

    // Sets the check state without notifying the listener.
    void checkAll(boolean newChecked) {
        // Without detaching, setChecked would fire the listener and echo the owner's own change
        // back to it as if the user had tapped.
        checkAll.setOnCheckedChangeListener(null);
        checkAll.setChecked(newChecked);
        // The reattached handler forwards exactly like onCheckAllChecked, so later user taps still
        // reach the listener.
        checkAll.setOnCheckedChangeListener(this::onCheckAllToggled);
    }

    void onCheckAllChecked(CompoundButton buttonView, boolean isChecked) {
        notifyCheckAll(isChecked);
    }

    void onPrimaryActionClicked(View view) {
        notifyPrimaryAction();
    }

    void onCheckAllToggled(CompoundButton buttonView, boolean isChecked) {
        notifyCheckAll(isChecked);
    }

    void setEditMode(boolean flag) {
        // INVISIBLE rather than GONE keeps the label and price occupying their space while
        // editing.
        totalPriceLabel.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
        totalPrice.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
        // True gives a red delete button; false gives an orange settle button.
        primaryAction.setText(flag ? R.string.delete : R.string.settle);
        primaryAction.setBackgroundResource(flag ? R.drawable.selector_bg_red : R.drawable.selector_bg_orange);
    }

    void setOnCheckAllListener(OnCheckAllListener onCheckAllListener) {
        this.onCheckAllListener = onCheckAllListener;
    }

    void setOnPrimaryActionListener(OnPrimaryActionListener onPrimaryActionListener) {
        this.onPrimaryActionListener = onPrimaryActionListener;
    }

    void setPrimaryActionEnabled(boolean flag) {
        this.primaryAction.setEnabled(flag);
    }

    void updateTotalPrice(double price) {
        Context context = this.totalPrice.getContext();
        // Skips formatting if the view has no context.
        if (context != null) {
            ViewUtils.styleCurrency(context, this.totalPrice, price);
        }
    }

    interface OnCheckAllListener {
        void onCheckAll(boolean isChecked);
    }

    interface OnPrimaryActionListener {
        void onPrimaryAction();
    }
}

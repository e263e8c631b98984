package com.p3c1000.app.adapters;

import android.widget.CompoundButton;

import com.p3c1000.app.models.Cart;

/**
 * Checked-change handler bound to one Cart. lambda1 receives that cart, the button and the new
 * state. The cart is fixed at construction.
 */
final class CartAdapterLambda1CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  private final Object adapter;

  private final Object cart;

  private void invoke(CompoundButton compoundButton, boolean isChecked) {
    ((CartAdapter) adapter).lambda1((Cart) cart, compoundButton, isChecked);
  }

  public CartAdapterLambda1CheckedChangeListener(Object adapter, Object cart) {
    this.adapter = adapter;
    this.cart = cart;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    invoke(compoundButton, isChecked);
  }
}

package com.p3c1000.app.adapters;

import android.widget.CompoundButton;

import com.p3c1000.app.models.CartItem;

/**
 * Checked-change handler bound to one CartItem. lambda3 gets the item, button and new checked
 * state. The same item is used on every toggle.
 */
final class CartAdapterLambda3CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  private final Object adapter;

  private final Object item;

  private void invoke(CompoundButton compoundButton, boolean isChecked) {
    ((CartAdapter) adapter).lambda3((CartItem) item, compoundButton, isChecked);
  }

  public CartAdapterLambda3CheckedChangeListener(Object adapter, Object item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    invoke(compoundButton, isChecked);
  }
}

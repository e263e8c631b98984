package com.p3c1000.app.adapters;

import android.view.View;

import com.p3c1000.app.models.CartItem;

/**
 * Click handler bound to one CartItem.Gift at construction. Both stored objects are cast per click
 * and must have the expected types.
 */
final class CartAdapterLambda9ClickListener implements View.OnClickListener {
  private final Object adapter;

  private final Object gift;

  private void invoke(View view) {
    ((CartAdapter) adapter).lambda9((CartItem.Gift) gift, view);
  }

  public CartAdapterLambda9ClickListener(Object adapter, Object gift) {
    this.adapter = adapter;
    this.gift = gift;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

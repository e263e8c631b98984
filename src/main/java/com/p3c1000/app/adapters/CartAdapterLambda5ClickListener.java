package com.p3c1000.app.adapters;

import android.view.View;

import com.p3c1000.app.models.CartItem;

/**
 * Click handler bound to one CartItem at construction. The same item is passed to lambda5 on every
 * click, whatever row later shows it.
 */
final class CartAdapterLambda5ClickListener implements View.OnClickListener {
  private final Object adapter;

  private final Object item;

  private void invoke(View view) {
    ((CartAdapter) adapter).lambda5((CartItem) item, view);
  }

  public CartAdapterLambda5ClickListener(Object adapter, Object item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

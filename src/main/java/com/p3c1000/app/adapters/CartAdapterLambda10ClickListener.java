package com.p3c1000.app.adapters;

import android.view.View;

/**
 * Click handler holding only the adapter. notifyClearInvalidItems takes no view, row or
 * item state.
 */
final class CartAdapterLambda10ClickListener implements View.OnClickListener {
  private final Object adapter;

  private void invoke(View view) {
    ((CartAdapter) adapter).notifyClearInvalidItems();
  }

  public CartAdapterLambda10ClickListener(Object adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

package com.p3c1000.app.adapters;

import android.view.View;

/**
 * Click handler with a fixed row position for notifyRequestShowCoupons. The position goes stale if the cart list
 * shifts before a click.
 */
final class CartAdapterLambda2ClickListener implements View.OnClickListener {
  private final int position;

  private final Object adapter;

  private void invoke(View view) {
    ((CartAdapter) adapter).notifyRequestShowCoupons(position);
  }

  public CartAdapterLambda2ClickListener(int position, Object adapter) {
    this.position = position;
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

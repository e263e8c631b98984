package com.p3c1000.app.adapters;

import android.view.View;

/**
 * Click handler for requestChangeItemCount with count 0 and a fixed row position. The position is copied as an int and never
 * refreshed.
 */
final class CartAdapterLambda8ClickListener implements View.OnClickListener {
  private final int position;

  private final Object adapter;

  private void invoke(View view) {
    ((CartAdapter) adapter).requestChangeItemCount(position, 0);
  }

  public CartAdapterLambda8ClickListener(int position, Object adapter) {
    this.position = position;
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

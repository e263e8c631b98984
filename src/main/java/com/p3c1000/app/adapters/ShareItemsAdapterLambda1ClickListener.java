package com.p3c1000.app.adapters;

import android.view.View;

/**
 * Click handler with a fixed row position for ShareItemsAdapter.onItemViewClick. The value is stale once
 * items above it change.
 */
final class ShareItemsAdapterLambda1ClickListener implements View.OnClickListener {
  private final int position;

  private final Object adapter;

  private void invoke(View view) {
    ((ShareItemsAdapter) adapter).onItemViewClick(position, view);
  }

  public ShareItemsAdapterLambda1ClickListener(int position, Object adapter) {
    this.position = position;
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

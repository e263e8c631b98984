package com.p3c1000.app.adapters;

import android.view.View;

import com.p3c1000.app.models.Item;

/**
 * Click handler bound to one Item. lambda1 receives the same item on every click until a new
 * listener replaces this one.
 */
final class ItemsAdapterLambda1ClickListener implements View.OnClickListener {
  private final Object adapter;

  private final Object item;

  private void invoke(View view) {
    ((ItemsAdapter) adapter).lambda1((Item) item, view);
  }

  public ItemsAdapterLambda1ClickListener(Object adapter, Object item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

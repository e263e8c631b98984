package com.p3c1000.app.adapters;

import android.view.View;

import com.p3c1000.app.models.Item;

/**
 * Click handler bound to one Item and routed to lambda2. The item stays as captured even if the
 * adapter's data changes.
 */
final class ItemsAdapterLambda2ClickListener implements View.OnClickListener {
  private final Object adapter;

  private final Object item;

  private void invoke(View view) {
    ((ItemsAdapter) adapter).lambda2((Item) item, view);
  }

  public ItemsAdapterLambda2ClickListener(Object adapter, Object item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

package com.p3c1000.app.adapters;

import android.view.View;

import com.p3c1000.app.models.BrowsedItem;

/**
 * Click handler bound to a BrowsedItem and its ItemViewHolder. Argument order to lambda1 is item,
 * then holder, then view, unlike the constructor's field order.
 */
final class BrowseHistoriesAdapterLambda1ClickListener implements View.OnClickListener {
  private final Object adapter;

  private final Object browsedItem;

  private final Object holder;

  private void invoke(View view) {
    ((BrowseHistoriesAdapter) adapter).lambda1((BrowsedItem) browsedItem, (BrowseHistoriesAdapter.ItemViewHolder) holder, view);
  }

  public BrowseHistoriesAdapterLambda1ClickListener(Object adapter, Object browsedItem, Object holder) {
    this.adapter = adapter;
    this.browsedItem = browsedItem;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

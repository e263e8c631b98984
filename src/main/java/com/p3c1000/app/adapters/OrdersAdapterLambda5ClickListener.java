package com.p3c1000.app.adapters;

import android.view.View;

import com.p3c1000.app.models.Order;

/**
 * Click handler capturing a String, an Order and a position. onDeleteClick takes value, order, position,
 * view, not the constructor's order.
 */
final class OrdersAdapterLambda5ClickListener implements View.OnClickListener {
  private final int position;

  private final Object adapter;

  private final Object value;

  private final Object order;

  private void invoke(View view) {
    ((OrdersAdapter) adapter).onDeleteClick((String) value, (Order) order, position, view);
  }

  public OrdersAdapterLambda5ClickListener(int position, Object adapter, Object value,
      Object order) {
    this.position = position;
    this.adapter = adapter;
    this.value = value;
    this.order = order;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

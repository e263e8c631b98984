package com.p3c1000.app.adapters;

import android.view.View;

import com.p3c1000.app.models.Order;

/**
 * Click handler bound to one Order, routed to onPayClick. The order is cast on each click and must be
 * an Order.
 */
final class OrdersAdapterLambda9ClickListener implements View.OnClickListener {
  private final Object adapter;

  private final Object order;

  private void invoke(View view) {
    ((OrdersAdapter) adapter).onPayClick((Order) order, view);
  }

  public OrdersAdapterLambda9ClickListener(Object adapter, Object order) {
    this.adapter = adapter;
    this.order = order;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

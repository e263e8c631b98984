package com.p3c1000.app.adapters;

import android.content.DialogInterface;

import com.p3c1000.app.models.Order;

/**
 * Dialog button handler capturing a String, an Order and a position. onDeleteConfirmed receives them in
 * value, order, position order, then dialog and button index.
 */
final class OrdersAdapterLambda6DialogClickListener implements DialogInterface.OnClickListener {
  private final int position;

  private final Object adapter;

  private final Object value;

  private final Object order;

  private void invoke(DialogInterface dialogInterface, int i) {
    ((OrdersAdapter) adapter).onDeleteConfirmed((String) value, (Order) order, position, dialogInterface, i);
  }

  public OrdersAdapterLambda6DialogClickListener(int position, Object adapter, Object value,
      Object order) {
    this.position = position;
    this.adapter = adapter;
    this.value = value;
    this.order = order;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    invoke(dialogInterface, i);
  }
}

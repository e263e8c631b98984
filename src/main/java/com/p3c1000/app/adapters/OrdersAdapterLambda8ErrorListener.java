package com.p3c1000.app.adapters;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Passes a Volley error to OrdersAdapter.onDeleteError. The adapter is cast on every call and must be an
 * OrdersAdapter.
 */
final class OrdersAdapterLambda8ErrorListener implements Response.ErrorListener {
  private final Object adapter;

  private void invoke(VolleyError error) {
    ((OrdersAdapter) adapter).onDeleteError(error);
  }

  public OrdersAdapterLambda8ErrorListener(Object adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    invoke(error);
  }
}

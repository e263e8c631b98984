package com.p3c1000.app.adapters;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Passes a Volley error to OrdersAdapter.onCancelError. The adapter reference is held for as long as the
 * request keeps this listener.
 */
final class OrdersAdapterLambda4ErrorListener implements Response.ErrorListener {
  private final Object adapter;

  private void invoke(VolleyError error) {
    ((OrdersAdapter) adapter).onCancelError(error);
  }

  public OrdersAdapterLambda4ErrorListener(Object adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    invoke(error);
  }
}

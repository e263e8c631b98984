package com.p3c1000.app.adapters;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Passes a Volley error to OrdersAdapter.onConfirmReceiptError. The cast happens per callback, so a wrong
 * adapter type fails at error time, not construction.
 */
final class OrdersAdapterLambda13ErrorListener implements Response.ErrorListener {
  private final Object adapter;

  private void invoke(VolleyError error) {
    ((OrdersAdapter) adapter).onConfirmReceiptError(error);
  }

  public OrdersAdapterLambda13ErrorListener(Object adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    invoke(error);
  }
}

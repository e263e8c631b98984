package com.p3c1000.app.adapters;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Response listener carrying a position captured at request time. The response is cast to
 * JSONObject before being passed to onConfirmReceiptResponse.
 */
final class OrdersAdapterLambda12ResponseListener implements Response.Listener {
  private final int position;

  private final Object adapter;

  private void invoke(Object response) {
    ((OrdersAdapter) adapter).onConfirmReceiptResponse(position, (JSONObject) response);
  }

  public OrdersAdapterLambda12ResponseListener(int position, Object adapter) {
    this.position = position;
    this.adapter = adapter;
  }

  @Override
  public void onResponse(Object response) {
    invoke(response);
  }
}

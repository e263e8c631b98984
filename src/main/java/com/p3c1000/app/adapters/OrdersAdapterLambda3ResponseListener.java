package com.p3c1000.app.adapters;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Response listener carrying a position fixed when the request was made. onCancelResponse receives that
 * index and the JSONObject response.
 */
final class OrdersAdapterLambda3ResponseListener implements Response.Listener {
  private final int position;

  private final Object adapter;

  private void invoke(Object response) {
    ((OrdersAdapter) adapter).onCancelResponse(position, (JSONObject) response);
  }

  public OrdersAdapterLambda3ResponseListener(int position, Object adapter) {
    this.position = position;
    this.adapter = adapter;
  }

  @Override
  public void onResponse(Object response) {
    invoke(response);
  }
}

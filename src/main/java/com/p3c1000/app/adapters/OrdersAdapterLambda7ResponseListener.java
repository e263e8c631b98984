/*
 * Passes a Volley response to OrdersAdapter.onDeleteResponse with the position captured at
 * construction, casting the response to JSONObject.
 */
package com.p3c1000.app.adapters;

import com.android.volley.Response;

import org.json.JSONObject;

final class OrdersAdapterLambda7ResponseListener implements Response.Listener {
  /**
   * This position is final, so it stays the same if rows shift before the response arrives.
   */
  private final int position;

  private final Object adapter;

  private void invoke(Object response) {
    ((OrdersAdapter) adapter).onDeleteResponse(position, (JSONObject) response);
  }

  public OrdersAdapterLambda7ResponseListener(int position, Object adapter) {
    this.position = position;
    this.adapter = adapter;
  }

  @Override
  public void onResponse(Object response) {
    invoke(response);
  }
}

package com.p3c1000.app.adapters;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Response listener carrying a position fixed at request time. If the list changes before the
 * reply, lambda7 gets an outdated index.
 */
final class AddressesAdapterLambda7ResponseListener implements Response.Listener {
  private final int position;

  private final Object adapter;

  private void invoke(Object response) {
    ((AddressesAdapter) adapter).lambda7(position, (JSONObject) response);
  }

  public AddressesAdapterLambda7ResponseListener(int position, Object adapter) {
    this.position = position;
    this.adapter = adapter;
  }

  @Override
  public void onResponse(Object response) {
    invoke(response);
  }
}

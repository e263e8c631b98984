package com.p3c1000.app.adapters;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Passes a Volley error to AddressesAdapter.lambda6. The adapter is held as Object and cast on
 * each call, so it must be an AddressesAdapter.
 */
final class AddressesAdapterLambda6ErrorListener implements Response.ErrorListener {
  private final Object adapter;

  private void invoke(VolleyError error) {
    ((AddressesAdapter) adapter).lambda6(error);
  }

  public AddressesAdapterLambda6ErrorListener(Object adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    invoke(error);
  }
}

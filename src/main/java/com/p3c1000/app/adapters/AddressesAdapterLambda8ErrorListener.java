package com.p3c1000.app.adapters;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Passes a Volley error to AddressesAdapter.lambda8. The stored adapter is cast per call and
 * throws ClassCastException if it is another type.
 */
final class AddressesAdapterLambda8ErrorListener implements Response.ErrorListener {
  private final Object adapter;

  private void invoke(VolleyError error) {
    ((AddressesAdapter) adapter).lambda8(error);
  }

  public AddressesAdapterLambda8ErrorListener(Object adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    invoke(error);
  }
}

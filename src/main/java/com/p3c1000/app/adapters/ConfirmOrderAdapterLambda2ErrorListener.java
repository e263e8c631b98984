package com.p3c1000.app.adapters;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Passes a Volley error to ConfirmOrderAdapter.onCouponListError. The adapter is kept as Object, so a wrong
 * type fails only when the error arrives.
 */
final class ConfirmOrderAdapterLambda2ErrorListener implements Response.ErrorListener {
  private final Object adapter;

  private void invoke(VolleyError error) {
    ((ConfirmOrderAdapter) adapter).onCouponListError(error);
  }

  public ConfirmOrderAdapterLambda2ErrorListener(Object adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    invoke(error);
  }
}

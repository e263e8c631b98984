package com.p3c1000.app.adapters;

import com.android.volley.Response;
import com.p3c1000.app.models.Address;

import org.json.JSONObject;

/**
 * Response listener bound to one Address. The raw response is cast to JSONObject, so any other
 * response type throws ClassCastException.
 */
final class AddressesAdapterLambda5ResponseListener implements Response.Listener {
  private final Object adapter;

  private final Object address;

  private void invoke(Object response) {
    ((AddressesAdapter) adapter).lambda5((Address) address, (JSONObject) response);
  }

  public AddressesAdapterLambda5ResponseListener(Object adapter, Object address) {
    this.adapter = adapter;
    this.address = address;
  }

  @Override
  public void onResponse(Object response) {
    invoke(response);
  }
}

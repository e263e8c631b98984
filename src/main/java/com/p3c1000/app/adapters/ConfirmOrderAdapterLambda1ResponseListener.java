package com.p3c1000.app.adapters;

import com.android.volley.Response;
import com.p3c1000.app.models.ConfirmOrder;

import org.json.JSONObject;

/**
 * Response listener capturing a ConfirmOrder, position and ViewHolder. onCouponListResponse receives order,
 * position, holder, then the JSONObject response, so the holder may be recycled by then.
 */
final class ConfirmOrderAdapterLambda1ResponseListener implements Response.Listener {
  private final int position;

  private final Object adapter;

  private final Object confirmOrder;

  private final Object holder;

  private void invoke(Object response) {
    ((ConfirmOrderAdapter) adapter).onCouponListResponse((ConfirmOrder) confirmOrder, position, (ConfirmOrderAdapter.ViewHolder) holder, (JSONObject) response);
  }

  public ConfirmOrderAdapterLambda1ResponseListener(int position, Object adapter,
      Object confirmOrder, Object holder) {
    this.position = position;
    this.adapter = adapter;
    this.confirmOrder = confirmOrder;
    this.holder = holder;
  }

  @Override
  public void onResponse(Object response) {
    invoke(response);
  }
}

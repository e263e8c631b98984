/*
 * Volley success callback that pairs the response with a Coupon captured at construction and
 * passes both to CouponsDialog.onCouponReceived.
 */
package com.p3c1000.app.views;

import com.android.volley.Response;
import com.p3c1000.app.models.Coupon;

import org.json.JSONObject;

final class CouponsDialogResponseListener
    implements Response.Listener
{
    private final Object dialog;
    private final Object coupon;

    /**
     * The raw response is cast to JSONObject, so the request feeding this listener must deliver a
     * JSON object or a ClassCastException is thrown.
     */
    private final void invoke(Object response)
    {
        ((CouponsDialog)dialog).onCouponReceived((Coupon)coupon, (JSONObject)response);
    }

    public CouponsDialogResponseListener(Object dialog, Object coupon)
    {
        this.dialog = dialog;
        this.coupon = coupon;
    }

    @Override
	public final void onResponse(Object response)
    {
        invoke(response);
    }
}

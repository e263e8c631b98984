package com.p3c1000.app.activities.main.cart;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles a successful stock-check response by pairing the JSON body with the results list
 * captured at construction and passing both to onCheckStockResponse.
 */
final /* synthetic */ class CartFragmentListResponseListener27 implements Response.Listener {
    private final /* synthetic */ Object val$fragment;
    /**
     * Cast to ArrayList on each response; only the reference is held, so later changes to the list
     * are visible.
     */
    private final /* synthetic */ Object val$results;

    /**
     * The listener is a raw Response.Listener, so the response is cast to JSONObject here and any
     * other type throws ClassCastException.
     */
    private final /* synthetic */ void invoke(Object response) {
        ((CartFragment) this.val$fragment).onCheckStockResponse((ArrayList) this.val$results, (JSONObject) response);
    }

    public CartFragmentListResponseListener27(Object fragment, Object results) {
        this.val$fragment = fragment;
        this.val$results = results;
    }

    @Override
    public final void onResponse(Object response) {
        invoke(response);
    }
}

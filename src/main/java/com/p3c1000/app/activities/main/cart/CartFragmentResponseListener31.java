package com.p3c1000.app.activities.main.cart;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Handles a successful Volley response by casting the raw payload to JSONObject and passing it to
 * onCartUploadResponse on the stored CartFragment.
 */
final /* synthetic */ class CartFragmentResponseListener31 implements Response.Listener {
    private final /* synthetic */ Object val$fragment;

    /**
     * The listener is raw, so a payload of another type throws ClassCastException here.
     */
    private final /* synthetic */ void invoke(Object response) {
        ((CartFragment) this.val$fragment).onCartUploadResponse((JSONObject) response);
    }

    public CartFragmentResponseListener31(Object fragment) {
        this.val$fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        invoke(response);
    }
}

package com.p3c1000.app.activities.common;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Forwards Volley responses to CountdownFragment.onLoadSuccess; the response must be a JSONObject
 * or the cast throws.
 */
final class CountdownFragmentResponseListener implements Response.Listener {
    private final Object receiver;

    public CountdownFragmentResponseListener(Object receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onResponse(Object response) {
        ((CountdownFragment) this.receiver).onLoadSuccess((JSONObject) response);
    }
}

package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Raw Listener: the response must be a JSONObject and the owner a SmsLoginFragment, or these casts
 * throw.
 */
final class SmsLoginResponseListener5 implements Response.Listener {
    private final Object owner;

    public SmsLoginResponseListener5(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        ((SmsLoginFragment)owner)._lambda$_com_p3c1000_app_activities_loginflow_SmsLoginFragment_lambda$5((JSONObject)response);
    }
}

package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Raw Listener, so the response is cast to JSONObject here; the request must deliver a JSONObject
 * or the cast throws.
 */
final class BindWechatAccountResponseListener5 implements Response.Listener {
    private final Object owner;

    public BindWechatAccountResponseListener5(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        ((BindWechatAccountActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_BindWechatAccountActivity_lambda$5((JSONObject)response);
    }
}

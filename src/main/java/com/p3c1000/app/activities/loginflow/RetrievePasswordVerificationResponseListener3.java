package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Carries a value fixed at construction into RetrievePasswordVerificationActivity's handler
 * alongside the response; it must be a String or null.
 */
final class RetrievePasswordVerificationResponseListener3 implements Response.Listener {
    private final Object owner;
    private final Object text;

    public RetrievePasswordVerificationResponseListener3(Object owner, Object text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onResponse(Object response) {
        ((RetrievePasswordVerificationActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_RetrievePasswordVerificationActivity_lambda$3((String)text, (JSONObject)response);
    }
}

package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Carries a value captured at construction into ResetPasswordActivity's handler with the response;
 * it must be a String or null.
 */
final class ResetPasswordResponseListener2 implements Response.Listener {
    private final Object owner;
    private final Object text;

    public ResetPasswordResponseListener2(Object owner, Object text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onResponse(Object response) {
        ((ResetPasswordActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_ResetPasswordActivity_lambda$2((String)text, (JSONObject)response);
    }
}

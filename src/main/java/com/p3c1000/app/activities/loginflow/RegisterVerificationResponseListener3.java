package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Carries a value fixed at construction through to the response; the value must be a String or
 * null, else the cast throws.
 */
final class RegisterVerificationResponseListener3 implements Response.Listener {
    private final Object owner;
    private final Object text;

    public RegisterVerificationResponseListener3(Object owner, Object text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onResponse(Object response) {
        ((RegisterVerificationActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_RegisterVerificationActivity_lambda$3((String)text, (JSONObject)response);
    }
}

package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Raw Listener: the response must be a JSONObject, and the owner a ResetPasswordActivity, or these
 * casts throw.
 */
final class ResetPasswordResponseListener4 implements Response.Listener {
    private final Object owner;

    public ResetPasswordResponseListener4(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        ((ResetPasswordActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_ResetPasswordActivity_lambda$4((JSONObject)response);
    }
}

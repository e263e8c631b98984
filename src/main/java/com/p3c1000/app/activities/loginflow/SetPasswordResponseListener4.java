package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Raw Listener: the response must be a JSONObject, and the owner a SetPasswordActivity, or these
 * casts throw.
 */
final class SetPasswordResponseListener4 implements Response.Listener {
    private final Object owner;

    public SetPasswordResponseListener4(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        ((SetPasswordActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_SetPasswordActivity_lambda$4((JSONObject)response);
    }
}

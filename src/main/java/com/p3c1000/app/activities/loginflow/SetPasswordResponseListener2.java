package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Holds a value captured at construction and passes it as String with the JSONObject response to
 * SetPasswordActivity.
 */
final class SetPasswordResponseListener2 implements Response.Listener {
    private final Object owner;
    private final Object text;

    public SetPasswordResponseListener2(Object owner, Object text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onResponse(Object response) {
        ((SetPasswordActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_SetPasswordActivity_lambda$2((String)text, (JSONObject)response);
    }
}

package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Keeps a value captured when the request was made and passes it as String, with the JSONObject
 * response, to the owner.
 */
final class RetrievePasswordResponseListener3 implements Response.Listener {
    private final Object owner;
    private final Object text;

    public RetrievePasswordResponseListener3(Object owner, Object text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onResponse(Object response) {
        ((RetrievePasswordActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_RetrievePasswordActivity_lambda$3((String)text, (JSONObject)response);
    }
}

package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Keeps a value captured when the request was built and hands it back, cast to String, with the
 * JSONObject response.
 */
final class RegisterFragmentResponseListener5 implements Response.Listener {
    private final Object owner;
    private final Object text;

    public RegisterFragmentResponseListener5(Object owner, Object text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onResponse(Object response) {
        ((RegisterFragment)owner)._lambda$_com_p3c1000_app_activities_loginflow_RegisterFragment_lambda$5((String)text, (JSONObject)response);
    }
}

package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Raw Listener: the response must be a JSONObject and the owner a LoginFragment, or the casts
 * throw.
 */
final class LoginFragmentResponseListener8 implements Response.Listener {
    private final Object owner;

    public LoginFragmentResponseListener8(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        ((LoginFragment)owner)._lambda$_com_p3c1000_app_activities_loginflow_LoginFragment_lambda$8((JSONObject)response);
    }
}

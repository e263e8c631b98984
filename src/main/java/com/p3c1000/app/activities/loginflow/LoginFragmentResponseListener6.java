package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Raw Listener: the response is cast to JSONObject for LoginFragment's sixth handler; a
 * non-JSONObject response throws here.
 */
final class LoginFragmentResponseListener6 implements Response.Listener {
    private final Object owner;

    public LoginFragmentResponseListener6(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        ((LoginFragment)owner)._lambda$_com_p3c1000_app_activities_loginflow_LoginFragment_lambda$6((JSONObject)response);
    }
}

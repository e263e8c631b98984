package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Routes a Volley error to LoginFragment's ninth handler; the owner is cast on every call, so it
 * must be a LoginFragment.
 */
final class LoginFragmentErrorListener9 implements Response.ErrorListener {
    private final Object owner;

    public LoginFragmentErrorListener9(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((LoginFragment)owner)._lambda$_com_p3c1000_app_activities_loginflow_LoginFragment_lambda$9(error);
    }
}

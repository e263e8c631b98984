package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Routes a Volley error to LoginFragment's seventh handler; the owner must be a LoginFragment or
 * each failure throws ClassCastException.
 */
final class LoginFragmentErrorListener7 implements Response.ErrorListener {
    private final Object owner;

    public LoginFragmentErrorListener7(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((LoginFragment)owner)._lambda$_com_p3c1000_app_activities_loginflow_LoginFragment_lambda$7(error);
    }
}

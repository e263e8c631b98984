package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Sends Volley failures to RegisterFragment's sixth handler; the owner is cast per call and must
 * be a RegisterFragment.
 */
final class RegisterFragmentErrorListener6 implements Response.ErrorListener {
    private final Object owner;

    public RegisterFragmentErrorListener6(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((RegisterFragment)owner)._lambda$_com_p3c1000_app_activities_loginflow_RegisterFragment_lambda$6(error);
    }
}

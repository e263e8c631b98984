package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Passes Volley request errors to the RegisterVerificationActivity given as owner; any other owner
 * type fails with ClassCastException.
 */
final class RegisterVerificationErrorListener4 implements Response.ErrorListener {
    private final Object owner;

    public RegisterVerificationErrorListener4(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((RegisterVerificationActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_RegisterVerificationActivity_lambda$4(error);
    }
}

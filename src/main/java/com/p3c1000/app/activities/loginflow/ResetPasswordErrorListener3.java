package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Sends Volley errors to ResetPasswordActivity's third handler; the owner must be a
 * ResetPasswordActivity or the cast throws.
 */
final class ResetPasswordErrorListener3 implements Response.ErrorListener {
    private final Object owner;

    public ResetPasswordErrorListener3(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((ResetPasswordActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_ResetPasswordActivity_lambda$3(error);
    }
}

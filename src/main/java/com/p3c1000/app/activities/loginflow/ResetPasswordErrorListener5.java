package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Sends Volley errors to ResetPasswordActivity's fifth handler; the owner must be that activity
 * because it is cast each time.
 */
final class ResetPasswordErrorListener5 implements Response.ErrorListener {
    private final Object owner;

    public ResetPasswordErrorListener5(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((ResetPasswordActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_ResetPasswordActivity_lambda$5(error);
    }
}

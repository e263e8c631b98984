package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Sends Volley errors to SetPasswordActivity's fifth handler; the owner must be a
 * SetPasswordActivity or each failure throws.
 */
final class SetPasswordErrorListener5 implements Response.ErrorListener {
    private final Object owner;

    public SetPasswordErrorListener5(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((SetPasswordActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_SetPasswordActivity_lambda$5(error);
    }
}

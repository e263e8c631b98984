package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Sends Volley errors to SetPasswordActivity's third handler; the owner is cast on each call and
 * must match that type.
 */
final class SetPasswordErrorListener3 implements Response.ErrorListener {
    private final Object owner;

    public SetPasswordErrorListener3(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((SetPasswordActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_SetPasswordActivity_lambda$3(error);
    }
}

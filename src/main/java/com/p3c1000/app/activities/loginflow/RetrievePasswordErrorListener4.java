package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Routes Volley failures to the RetrievePasswordActivity held as owner; an owner of another type
 * throws ClassCastException on error.
 */
final class RetrievePasswordErrorListener4 implements Response.ErrorListener {
    private final Object owner;

    public RetrievePasswordErrorListener4(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((RetrievePasswordActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_RetrievePasswordActivity_lambda$4(error);
    }
}

package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Routes Volley request failures to the RetrievePasswordVerificationActivity given as owner; the
 * cast happens per call, so another type throws.
 */
final class RetrievePasswordVerificationErrorListener4 implements Response.ErrorListener {
    private final Object owner;

    public RetrievePasswordVerificationErrorListener4(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((RetrievePasswordVerificationActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_RetrievePasswordVerificationActivity_lambda$4(error);
    }
}

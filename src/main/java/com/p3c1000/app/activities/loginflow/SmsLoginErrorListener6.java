package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Routes Volley failures to the SmsLoginFragment held as owner; any other owner type throws
 * ClassCastException when an error arrives.
 */
final class SmsLoginErrorListener6 implements Response.ErrorListener {
    private final Object owner;

    public SmsLoginErrorListener6(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((SmsLoginFragment)owner)._lambda$_com_p3c1000_app_activities_loginflow_SmsLoginFragment_lambda$6(error);
    }
}

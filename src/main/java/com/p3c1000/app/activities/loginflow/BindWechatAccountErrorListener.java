package com.p3c1000.app.activities.loginflow;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Sends Volley request failures to the BindWechatAccountActivity held as owner; the owner must be
 * that activity or the cast fails.
 */
final class BindWechatAccountErrorListener implements Response.ErrorListener {
    private final Object owner;

    public BindWechatAccountErrorListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((BindWechatAccountActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_BindWechatAccountActivity_lambda$6(error);
    }
}

package com.p3c1000.app.activities.item;

import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Carries the Dialog open at request time so the error handler can act on that exact dialog; the
 * target must be InsuranceDetailActivity.
 */
final class InsuranceDetailErrorListener implements Response.ErrorListener {

    private final Object dialog;

    private final Object target;

    public InsuranceDetailErrorListener(Object target, Object dialog) {
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((InsuranceDetailActivity)target)._lambda$_com_p3c1000_app_activities_item_InsuranceDetailActivity_lambda$2((Dialog)dialog, error);
    }
}

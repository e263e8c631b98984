package com.p3c1000.app.activities.item;

import android.app.Dialog;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Carries the request-time Dialog with the JSONObject response so the success handler can act on
 * that same dialog.
 */
final class InsuranceDetailResponseListener implements Response.Listener {

    private final Object dialog;

    private final Object target;

    public InsuranceDetailResponseListener(Object target, Object dialog) {
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(Object response) {
        ((InsuranceDetailActivity)target)._lambda$_com_p3c1000_app_activities_item_InsuranceDetailActivity_lambda$1((Dialog)dialog, (JSONObject)response);
    }
}

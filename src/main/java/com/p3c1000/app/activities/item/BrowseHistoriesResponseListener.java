/*
 * Hands a successful Volley response to BrowseHistoriesActivity.onBrowseHistoriesLoaded, casting
 * the raw-typed response to JSONObject; any other response type throws ClassCastException.
 */
package com.p3c1000.app.activities.item;

import com.android.volley.Response;

import org.json.JSONObject;

final class BrowseHistoriesResponseListener implements Response.Listener {

    private final Object target;

    public BrowseHistoriesResponseListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onResponse(Object response) {
        ((BrowseHistoriesActivity)target).onBrowseHistoriesLoaded((JSONObject)response);
    }
}

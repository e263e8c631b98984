package com.p3c1000.app.activities.item;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Raw Response.Listener; the response is cast to JSONObject, so the request must produce one.
 */
final class FavoritesResponseListener implements Response.Listener {

    private final Object target;

    public FavoritesResponseListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onResponse(Object response) {
        ((FavoritesActivity)target)._lambda$_com_p3c1000_app_activities_item_FavoritesActivity_lambda$3((JSONObject)response);
    }
}

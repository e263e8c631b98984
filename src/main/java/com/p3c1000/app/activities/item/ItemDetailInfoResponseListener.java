package com.p3c1000.app.activities.item;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Raw Response.Listener; the JSONObject response goes to yet another ItemDetailActivity handler.
 */
final class ItemDetailInfoResponseListener implements Response.Listener {

    private final Object target;

    public ItemDetailInfoResponseListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onResponse(Object response) {
        ((ItemDetailActivity)target)._lambda$_com_p3c1000_app_activities_item_ItemDetailActivity_lambda$2((JSONObject)response);
    }
}

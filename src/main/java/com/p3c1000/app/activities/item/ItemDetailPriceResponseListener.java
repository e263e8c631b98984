package com.p3c1000.app.activities.item;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Raw Response.Listener; the JSONObject response goes to a separate ItemDetailActivity handler.
 */
final class ItemDetailPriceResponseListener implements Response.Listener {

    private final Object target;

    public ItemDetailPriceResponseListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onResponse(Object response) {
        ((ItemDetailActivity)target)._lambda$_com_p3c1000_app_activities_item_ItemDetailActivity_lambda$8((JSONObject)response);
    }
}

package com.p3c1000.app.activities.item;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Raw Response.Listener; the JSONObject response goes to a third ItemFragment handler.
 */
final class ItemFragmentDetailResponseListener implements Response.Listener {

    private final Object target;

    public ItemFragmentDetailResponseListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onResponse(Object response) {
        ((ItemFragment)target)._lambda$_com_p3c1000_app_activities_item_ItemFragment_lambda$4((JSONObject)response);
    }
}

package com.p3c1000.app.activities.item;

import com.android.volley.Response;
import com.p3c1000.app.models.ItemDetail;

import org.json.JSONObject;

/**
 * Captures the ItemDetail at request time so the JSONObject response is applied to the detail it
 * was fetched for.
 */
final class ItemFragmentDetailResponseWithItemListener implements Response.Listener {

    private final Object detail;

    private final Object target;

    public ItemFragmentDetailResponseWithItemListener(Object target, Object detail) {
        this.target = target;
        this.detail = detail;
    }

    @Override
    public final void onResponse(Object response) {
        ((ItemFragment)target)._lambda$_com_p3c1000_app_activities_item_ItemFragment_lambda$11((ItemDetail)detail, (JSONObject)response);
    }
}

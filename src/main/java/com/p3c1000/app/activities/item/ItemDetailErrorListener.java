package com.p3c1000.app.activities.item;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Passes a Volley error to one ItemDetailActivity handler; the target must be that activity.
 */
final class ItemDetailErrorListener implements Response.ErrorListener {

    private final Object target;

    public ItemDetailErrorListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        (((ItemDetailActivity)target))._lambda$_com_p3c1000_app_activities_item_ItemDetailActivity_lambda$7(error);
    }
}

package com.p3c1000.app.activities.item;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error route to ItemDetailActivity, reaching a separate handler from the other ItemDetail error
 * listeners.
 */
final class ItemDetailFailureListener implements Response.ErrorListener {

    private final Object target;

    public ItemDetailFailureListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        (((ItemDetailActivity)target))._lambda$_com_p3c1000_app_activities_item_ItemDetailActivity_lambda$9(error);
    }
}

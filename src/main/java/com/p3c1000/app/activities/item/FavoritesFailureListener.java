package com.p3c1000.app.activities.item;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A second error route to a FavoritesActivity, reaching a different handler than
 * FavoritesErrorListener.
 */
final class FavoritesFailureListener implements Response.ErrorListener {

    private final Object target;

    public FavoritesFailureListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((FavoritesActivity)target)._lambda$_com_p3c1000_app_activities_item_FavoritesActivity_lambda$6(error);
    }
}

package com.p3c1000.app.activities.item;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Passes a Volley error to a FavoritesActivity handler; the target must be that activity.
 */
final class FavoritesErrorListener implements Response.ErrorListener {

    private final Object target;

    public FavoritesErrorListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((FavoritesActivity)target)._lambda$_com_p3c1000_app_activities_item_FavoritesActivity_lambda$4(error);
    }
}

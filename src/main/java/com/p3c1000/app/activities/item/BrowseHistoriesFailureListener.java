/*
 * Sends a Volley error to BrowseHistoriesActivity.onBrowseHistoriesLoadError, which is a different
 * handler from onDeleteFailed, so load failures and delete failures arrive through separate
 * listeners.
 */
package com.p3c1000.app.activities.item;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class BrowseHistoriesFailureListener implements Response.ErrorListener {

    private final Object target;

    public BrowseHistoriesFailureListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((BrowseHistoriesActivity)target).onBrowseHistoriesLoadError(error);
    }
}

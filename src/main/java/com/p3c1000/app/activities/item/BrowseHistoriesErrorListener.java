/*
 * Sends a Volley error to BrowseHistoriesActivity.onDeleteFailed, passing the error through
 * unchanged; the held target is cast to the activity on each callback.
 */
package com.p3c1000.app.activities.item;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class BrowseHistoriesErrorListener implements Response.ErrorListener {

    private final Object target;

    public BrowseHistoriesErrorListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((BrowseHistoriesActivity)target).onDeleteFailed(error);
    }
}

/*
 * On a successful Volley response, calls BrowseHistoriesActivity.onDeleteSucceeded with the list
 * given to the constructor and the response cast to JSONObject.
 */
package com.p3c1000.app.activities.item;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONObject;

final class BrowseHistoriesResponseWithListListener implements Response.Listener {

    /**
     * The same reference passed to the constructor, cast to ArrayList when the response arrives
     * and paired with that response.
     */
    private final Object list;

    private final Object target;

    public BrowseHistoriesResponseWithListListener(Object target, Object list) {
        this.target = target;
        this.list = list;
    }

    @Override
    public final void onResponse(Object response) {
        ((BrowseHistoriesActivity)target).onDeleteSucceeded((ArrayList)list, (JSONObject)response);
    }
}

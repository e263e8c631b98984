package com.p3c1000.app.activities.item;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error route to ItemFragment, reaching its own handler; the target must be an ItemFragment.
 */
final class ItemFragmentLoadErrorListener implements Response.ErrorListener {

    private final Object target;

    public ItemFragmentLoadErrorListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        (((ItemFragment)target))._lambda$_com_p3c1000_app_activities_item_ItemFragment_lambda$3(error);
    }
}

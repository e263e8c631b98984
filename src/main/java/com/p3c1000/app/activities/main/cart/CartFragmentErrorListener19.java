package com.p3c1000.app.activities.main.cart;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Handles a failed Volley request by passing the VolleyError unchanged to onItemsDeletedError on
 * the stored CartFragment.
 */
final /* synthetic */ class CartFragmentErrorListener19 implements Response.ErrorListener {
    /**
     * Cast to CartFragment on each error, so a wrong type shows up only when the request fails.
     */
    private final /* synthetic */ Object val$fragment;

    private final /* synthetic */ void invoke(VolleyError volleyError) {
        ((CartFragment) this.val$fragment).onItemsDeletedError(volleyError);
    }

    public CartFragmentErrorListener19(Object fragment) {
        this.val$fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        invoke(volleyError);
    }
}

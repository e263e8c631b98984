package com.p3c1000.app.activities.main.cart;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Handles a failed Volley request by passing the VolleyError unchanged to onStarError on the
 * stored CartFragment, the same handler CartFragmentErrorListener30 calls.
 */
final /* synthetic */ class CartFragmentErrorListener23 implements Response.ErrorListener {
    /**
     * Cast to CartFragment on each error, not at construction.
     */
    private final /* synthetic */ Object val$fragment;

    private final /* synthetic */ void invoke(VolleyError volleyError) {
        ((CartFragment) this.val$fragment).onStarError(volleyError);
    }

    public CartFragmentErrorListener23(Object fragment) {
        this.val$fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        invoke(volleyError);
    }
}

package com.p3c1000.app.activities.common;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Forwards Volley load failures to a CountdownFragment; the receiver must be one or the cast
 * throws.
 */
final class CountdownFragmentErrorListener implements Response.ErrorListener {
    private final Object receiver;

    public CountdownFragmentErrorListener(Object receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((CountdownFragment) this.receiver).onLoadError(error);
    }
}

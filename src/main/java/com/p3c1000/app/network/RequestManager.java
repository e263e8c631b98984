/*
 * Holds one app-wide Volley request queue, which init must create before add or cancel runs;
 * otherwise both throw IllegalStateException. add gives each request a fresh tag and a 5-second
 * timeout with Volley's default retry count and backoff, and returns that tag as the handle cancel
 * uses.
 */
package com.p3c1000.app.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
    private static RequestQueue requestQueue = null;

    public static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static <T> Object add(Request<T> request) {
        // A new Object equals only itself, so cancelling this tag stops just this one request.
        Object tag = new Object();
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        getRequestQueue().add(request);
        return tag;
    }

    private static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            throw new IllegalStateException("RequestQueue not initialized");
        }
        return requestQueue;
    }

    public static void cancel(Object tag) {
        if (tag != null) {
            getRequestQueue().cancelAll(tag);
        }
    }
}

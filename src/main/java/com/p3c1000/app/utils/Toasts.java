package com.p3c1000.app.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.p3c1000.app.R;

/**
 * Short toasts for messages, server error codes and network failures. A null context, as from
 * getActivity() in a reply that arrives after its fragment was detached, shows nothing.
 */
public final class Toasts {
    public static void show(Context context, @StringRes int message) {
        if (context != null) {
            show(context, context.getString(message));
        }
    }

    public static void show(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the text that Errors gives for a server error code.
     */
    public static void showError(Context context, int errorCode) {
        show(context, Errors.descriptionRes(errorCode));
    }

    public static void showNetworkError(Context context, VolleyError error) {
        show(context, R.string.network_error_message);
    }
}

package com.p3c1000.app.core;

import android.app.Dialog;
import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Binds the dialog, context and completion listener to AreaManager's response handling.
 */
final class AreaResponseListener implements Response.Listener {
    private final Object dialog;
    private final Object context;
    private final Object listener;

    /**
     * The raw response is cast to JSONObject, so the request must deliver a JSON object.
     */
    private final void handleResponse(Object response) {
        AreaManager._lambda$_com_p3c1000_app_core_AreaManager_lambda$1((Dialog) dialog, (Context) context,
                (AreaManager.OnCompletedListener) listener, (JSONObject) response);
    }

    public AreaResponseListener(Object dialog, Object context, Object listener) {
        this.dialog = dialog;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onResponse(Object response) {
        handleResponse(response);
    }
}

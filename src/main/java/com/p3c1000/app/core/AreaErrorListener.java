package com.p3c1000.app.core;

import android.app.Dialog;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Binds the dialog and context captured at request time to AreaManager's error handling.
 */
final class AreaErrorListener implements Response.ErrorListener {
    private final Object dialog;
    /**
     * Fields are kept as Object and cast back on use, so a wrong type fails only when an error
     * arrives.
     */
    private final Object context;

    private final void handleError(VolleyError error) {
        AreaManager._lambda$_com_p3c1000_app_core_AreaManager_lambda$2((Dialog) dialog, (Context) context, error);
    }

    public AreaErrorListener(Object dialog, Object context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        handleError(error);
    }
}

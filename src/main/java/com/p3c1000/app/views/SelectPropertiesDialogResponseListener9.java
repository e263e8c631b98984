/*
 * Volley success callback that casts the response to JSONObject and passes it to
 * SelectPropertiesDialog.onItemDetailLoaded; failures go through
 * SelectPropertiesDialogErrorListener10 to onItemDetailError.
 */
package com.p3c1000.app.views;

import com.android.volley.Response;

import org.json.JSONObject;

final class SelectPropertiesDialogResponseListener9
    implements Response.Listener
{
    private final Object dialog;

    private final void invoke(Object response)
    {
        ((SelectPropertiesDialog)dialog).onItemDetailLoaded((JSONObject)response);
    }

    public SelectPropertiesDialogResponseListener9(Object dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void onResponse(Object response)
    {
        invoke(response);
    }
}

/*
 * Volley success callback that casts the response to JSONObject and passes it to
 * SelectPropertiesDialog.onChangeCartItemLoaded; failures go through
 * SelectPropertiesDialogErrorListener8 to onChangeCartItemError.
 */
package com.p3c1000.app.views;

import com.android.volley.Response;

import org.json.JSONObject;

final class SelectPropertiesDialogResponseListener7
    implements Response.Listener
{
    private final Object dialog;

    private final void invoke(Object response)
    {
        ((SelectPropertiesDialog)dialog).onChangeCartItemLoaded((JSONObject)response);
    }

    public SelectPropertiesDialogResponseListener7(Object dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void onResponse(Object response)
    {
        invoke(response);
    }
}

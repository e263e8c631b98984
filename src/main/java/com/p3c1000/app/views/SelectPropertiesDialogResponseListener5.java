/*
 * Volley success callback that casts the response to JSONObject and passes it to
 * SelectPropertiesDialog.onLocalCartItemLoaded; unlike the cart item listener it captures only the
 * dialog.
 */
package com.p3c1000.app.views;

import com.android.volley.Response;

import org.json.JSONObject;

final class SelectPropertiesDialogResponseListener5
    implements Response.Listener
{
    private final Object dialog;

    private final void invoke(Object response)
    {
        ((SelectPropertiesDialog)dialog).onLocalCartItemLoaded((JSONObject)response);
    }

    public SelectPropertiesDialogResponseListener5(Object dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void onResponse(Object response)
    {
        invoke(response);
    }
}

/*
 * Volley success callback that passes a CartItem captured at construction, together with the
 * response cast to JSONObject, to SelectPropertiesDialog.onPropertiesLoaded.
 */
package com.p3c1000.app.views;

import com.android.volley.Response;
import com.p3c1000.app.models.CartItem;

import org.json.JSONObject;

final class SelectPropertiesDialogCartItemResponseListener
    implements Response.Listener
{
    private final Object dialog;
    /**
     * Final, so each listener serves one cart item; another cart item needs another listener.
     */
    private final Object cartItem;

    private final void invoke(Object response)
    {
        ((SelectPropertiesDialog)dialog).onPropertiesLoaded((CartItem)cartItem, (JSONObject)response);
    }

    public SelectPropertiesDialogCartItemResponseListener(Object dialog, Object cartItem)
    {
        this.dialog = dialog;
        this.cartItem = cartItem;
    }

    @Override
	public final void onResponse(Object response)
    {
        invoke(response);
    }
}

/*
 * Volley error callback that hands the VolleyError to the captured SelectPropertiesDialog's
 * onItemDetailError; SelectPropertiesDialogResponseListener9 routes successes to
 * onItemDetailLoaded on the same kind of dialog.
 */
package com.p3c1000.app.views;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SelectPropertiesDialogErrorListener10
    implements Response.ErrorListener
{
    private final Object dialog;

    private final void invoke(VolleyError error)
    {
        ((SelectPropertiesDialog)dialog).onItemDetailError(error);
    }

    public SelectPropertiesDialogErrorListener10(Object dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void onErrorResponse(VolleyError error)
    {
        invoke(error);
    }
}

/*
 * Volley error callback that hands the VolleyError to the captured SelectPropertiesDialog's
 * onLocalCartItemError; SelectPropertiesDialogResponseListener5 routes successes to
 * onLocalCartItemLoaded on the same kind of dialog.
 */
package com.p3c1000.app.views;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SelectPropertiesDialogErrorListener6
    implements Response.ErrorListener
{
    private final Object dialog;

    private final void invoke(VolleyError error)
    {
        ((SelectPropertiesDialog)dialog).onLocalCartItemError(error);
    }

    public SelectPropertiesDialogErrorListener6(Object dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void onErrorResponse(VolleyError error)
    {
        invoke(error); }
}

/*
 * Volley error callback that hands the failed request's VolleyError to the captured
 * CouponsDialog's onCouponError.
 */
package com.p3c1000.app.views;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class CouponsDialogErrorListener
    implements Response.ErrorListener
{
    /**
     * Kept as Object, so a wrong type only fails, with ClassCastException, once an error arrives.
     */
    private final Object dialog;

    private final void invoke(VolleyError error)
    {
        ((CouponsDialog)dialog).onCouponError(error);
    }

    public CouponsDialogErrorListener(Object dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void onErrorResponse(VolleyError error)
    {
        invoke(error);
    }
}

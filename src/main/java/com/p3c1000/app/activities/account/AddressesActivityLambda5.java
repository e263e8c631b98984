/*
 * Sends Volley request failures to AddressesActivity.onAddressesLoadError along with the Dialog
 * captured at construction. The target and the Dialog are cast on each failure, so a wrong type
 * throws then and not when this object is built.
 */
package com.p3c1000.app.activities.account;

import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class AddressesActivityLambda5 implements Response.ErrorListener {
	private final Object dialog;
	private final Object target;

	private final void invoke(VolleyError error) {
		((AddressesActivity) this.target).onAddressesLoadError((Dialog) this.dialog, error);
	}

	public AddressesActivityLambda5(Object target, Object dialog) {
		this.target = target;
		this.dialog = dialog;
	}

	public final void onErrorResponse(VolleyError error) {
		this.invoke(error);
	}
}

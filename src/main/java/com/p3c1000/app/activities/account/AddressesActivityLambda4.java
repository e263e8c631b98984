/*
 * Passes each Volley response, cast to JSONObject, to AddressesActivity.onAddressesLoaded along
 * with the Dialog captured at construction. The target, the Dialog and the response are all cast
 * per call, so a wrong type throws only then.
 */
package com.p3c1000.app.activities.account;

import android.app.Dialog;

import com.android.volley.Response;

import org.json.JSONObject;

final class AddressesActivityLambda4 implements Response.Listener {
	private final Object dialog;
	private final Object target;

	private final void invoke(Object response) {
		((AddressesActivity) this.target).onAddressesLoaded((Dialog) this.dialog, (JSONObject) response);
	}

	public AddressesActivityLambda4(Object target, Object dialog) {
		this.target = target;
		this.dialog = dialog;
	}

	public final void onResponse(Object response) {
		this.invoke(response);
	}
}

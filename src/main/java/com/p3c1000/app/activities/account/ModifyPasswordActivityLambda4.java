package com.p3c1000.app.activities.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Sends Volley request failures to ModifyPasswordActivity.lambda4. The target stays reachable for
 * as long as the request keeps this listener.
 */
final class ModifyPasswordActivityLambda4 implements Response.ErrorListener {
	private final Object target;

	private final void invoke(VolleyError error) {
		((ModifyPasswordActivity) this.target).lambda4(error);
	}

	public ModifyPasswordActivityLambda4(Object target) {
		this.target = target;
	}

	public final void onErrorResponse(VolleyError error) {
		this.invoke(error);
	}
}

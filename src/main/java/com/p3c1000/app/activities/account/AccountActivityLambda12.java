package com.p3c1000.app.activities.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Sends Volley request failures to AccountActivity.onWechatAppIdError. The target stays reachable for as
 * long as the request keeps this listener.
 */
final class AccountActivityLambda12 implements Response.ErrorListener {
	private final Object target;

	private final void invoke(VolleyError error) {
		((AccountActivity) this.target).onWechatAppIdError(error);
	}

	public AccountActivityLambda12(Object target) {
		this.target = target;
	}

	public final void onErrorResponse(VolleyError error) {
		this.invoke(error);
	}
}

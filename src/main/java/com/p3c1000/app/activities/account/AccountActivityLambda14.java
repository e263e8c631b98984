package com.p3c1000.app.activities.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Sends Volley request failures to AccountActivity.onWechatProfileError. The target is held strongly until the
 * request finishes and drops this listener.
 */
final class AccountActivityLambda14 implements Response.ErrorListener {
	private final Object target;

	private final void invoke(VolleyError error) {
		((AccountActivity) this.target).onWechatProfileError(error);
	}

	public AccountActivityLambda14(Object target) {
		this.target = target;
	}

	public final void onErrorResponse(VolleyError error) {
		this.invoke(error);
	}
}

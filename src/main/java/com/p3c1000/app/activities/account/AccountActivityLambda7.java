/*
 * Passes each Volley response, cast to JSONObject, to AccountActivity.onGenderModified together
 * with the position fixed at construction.
 */
package com.p3c1000.app.activities.account;

import com.android.volley.Response;

import org.json.JSONObject;

final class AccountActivityLambda7 implements Response.Listener {
	/**
	 * Copied unchanged into every call, and nothing here checks its range.
	 */
	private final int position;
	private final Object target;

	private final void invoke(Object response) {
		((AccountActivity) this.target).onGenderModified(this.position, (JSONObject) response);
	}

	public AccountActivityLambda7(int position, Object target) {
		this.position = position;
		this.target = target;
	}

	public final void onResponse(Object response) {
		this.invoke(response);
	}
}

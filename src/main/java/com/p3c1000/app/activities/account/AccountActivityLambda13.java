/*
 * Hands each Volley response to AccountActivity.onWechatProfileLoaded as a JSONObject. Both the
 * target and the response are cast on every call, so a wrong type fails only then.
 */
package com.p3c1000.app.activities.account;

import com.android.volley.Response;

import org.json.JSONObject;

final class AccountActivityLambda13 implements Response.Listener {
	private final Object target;

	private final void invoke(Object response) {
		((AccountActivity) this.target).onWechatProfileLoaded((JSONObject) response);
	}

	public AccountActivityLambda13(Object target) {
		this.target = target;
	}

	public final void onResponse(Object response) {
		this.invoke(response);
	}
}

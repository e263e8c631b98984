package com.p3c1000.app.activities.account;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Forwards responses to UnbindWechatAccountActivity.lambda3. The response is cast to JSONObject,
 * and a non-JSON response throws.
 */
final class UnbindWechatAccountActivityLambda3 implements Response.Listener {
	private final Object target;

	private final void invoke(Object response) {
		((UnbindWechatAccountActivity) this.target).lambda3((JSONObject) response);
	}

	public UnbindWechatAccountActivityLambda3(Object target) {
		this.target = target;
	}

	public final void onResponse(Object response) {
		this.invoke(response);
	}
}

/*
 * Passes each Volley response, cast to JSONObject, to ModifyNicknameActivity.onNicknameModified
 * together with the text captured at construction.
 */
package com.p3c1000.app.activities.account;

import com.android.volley.Response;

import org.json.JSONObject;

final class ModifyNicknameActivityLambda2 implements Response.Listener {
	private final Object target;
	/**
	 * Cast to String on each response, so any other type throws then, while null passes through.
	 */
	private final Object text;

	private final void invoke(Object response) {
		((ModifyNicknameActivity) this.target).onNicknameModified((String) this.text, (JSONObject) response);
	}

	public ModifyNicknameActivityLambda2(Object target, Object text) {
		this.target = target;
		this.text = text;
	}

	public final void onResponse(Object response) {
		this.invoke(response);
	}
}

/*
 * Sends Volley request failures to ModifyNicknameActivity.onModifyError. The target stays
 * reachable for as long as the request keeps this listener, and it is cast on each failure.
 */
package com.p3c1000.app.activities.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ModifyNicknameActivityLambda3 implements Response.ErrorListener {
	private final Object target;

	private final void invoke(VolleyError error) {
		((ModifyNicknameActivity) this.target).onModifyError(error);
	}

	public ModifyNicknameActivityLambda3(Object target) {
		this.target = target;
	}

	public final void onErrorResponse(VolleyError error) {
		this.invoke(error);
	}
}

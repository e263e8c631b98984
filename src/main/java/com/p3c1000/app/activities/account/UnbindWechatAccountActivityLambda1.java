package com.p3c1000.app.activities.account;

import android.view.View;

/**
 * Forwards each click to UnbindWechatAccountActivity.confirm. The target must be that activity, or
 * the click throws.
 */
final class UnbindWechatAccountActivityLambda1 implements View.OnClickListener {
	private final Object target;

	private final void invoke(View view) {
		((UnbindWechatAccountActivity) this.target).confirm();
	}

	public UnbindWechatAccountActivityLambda1(Object target) {
		this.target = target;
	}

	public final void onClick(View view) {
		this.invoke(view);
	}
}

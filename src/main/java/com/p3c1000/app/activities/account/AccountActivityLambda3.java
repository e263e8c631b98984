package com.p3c1000.app.activities.account;

import android.view.View;

/**
 * Forwards each click to AccountActivity.lambda3. The target is cast on every click, so passing
 * anything but an AccountActivity fails with ClassCastException only when a click arrives.
 */
final class AccountActivityLambda3 implements View.OnClickListener {
	private final Object target;

	private final void invoke(View view) {
		((AccountActivity) this.target).lambda3(view);
	}

	public AccountActivityLambda3(Object target) {
		this.target = target;
	}

	public final void onClick(View view) {
		this.invoke(view);
	}
}

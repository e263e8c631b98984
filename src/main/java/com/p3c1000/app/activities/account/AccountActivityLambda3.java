package com.p3c1000.app.activities.account;

import android.view.View;

/**
 * Forwards each click to AccountActivity.onWechatContainerClicked. The target is cast on every click, so passing
 * anything but an AccountActivity fails with ClassCastException only when a click arrives.
 */
final class AccountActivityLambda3 implements View.OnClickListener {
	private final Object target;

	private final void invoke(View view) {
		((AccountActivity) this.target).onWechatContainerClicked(view);
	}

	public AccountActivityLambda3(Object target) {
		this.target = target;
	}

	public final void onClick(View view) {
		this.invoke(view);
	}
}

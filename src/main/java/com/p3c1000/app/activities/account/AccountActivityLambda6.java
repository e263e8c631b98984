package com.p3c1000.app.activities.account;

import android.view.View;

/**
 * Forwards each click to AccountActivity.onNicknameContainerClicked. The cast runs per click, so a wrong target type
 * fails late.
 */
final class AccountActivityLambda6 implements View.OnClickListener {
	private final Object target;

	private final void invoke(View view) {
		((AccountActivity) this.target).onNicknameContainerClicked(view);
	}

	public AccountActivityLambda6(Object target) {
		this.target = target;
	}

	public final void onClick(View view) {
		this.invoke(view);
	}
}

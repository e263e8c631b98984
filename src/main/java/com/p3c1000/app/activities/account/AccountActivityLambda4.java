package com.p3c1000.app.activities.account;

import android.view.View;

/**
 * Forwards each click to AccountActivity.onGenderContainerClicked. The cast runs per click, so a wrong target type
 * only fails when the click happens.
 */
final class AccountActivityLambda4 implements View.OnClickListener {
	private final Object target;

	private final void invoke(View view) {
		((AccountActivity) this.target).onGenderContainerClicked(view);
	}

	public AccountActivityLambda4(Object target) {
		this.target = target;
	}

	public final void onClick(View view) {
		this.invoke(view);
	}
}

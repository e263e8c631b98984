/*
 * Forwards each click to ModifyNicknameActivity.onSaveClicked. The cast runs per click, so a wrong
 * target type fails only when a click arrives.
 */
package com.p3c1000.app.activities.account;

import android.view.View;

final class ModifyNicknameActivityLambda1 implements View.OnClickListener {
	private final Object target;

	private final void invoke(View view) {
		((ModifyNicknameActivity) this.target).onSaveClicked(view);
	}

	public ModifyNicknameActivityLambda1(Object target) {
		this.target = target;
	}

	public final void onClick(View view) {
		this.invoke(view);
	}
}

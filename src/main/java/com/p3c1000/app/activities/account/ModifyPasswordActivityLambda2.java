package com.p3c1000.app.activities.account;

import android.view.View;

/**
 * Forwards each click to ModifyPasswordActivity.modify. The target must be that activity, or the
 * click throws.
 */
final class ModifyPasswordActivityLambda2 implements View.OnClickListener {
	private final Object target;

	private final void invoke(View view) {
		((ModifyPasswordActivity) this.target).modify();
	}

	public ModifyPasswordActivityLambda2(Object target) {
		this.target = target;
	}

	public final void onClick(View view) {
		this.invoke(view);
	}
}

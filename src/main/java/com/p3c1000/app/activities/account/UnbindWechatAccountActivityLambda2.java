package com.p3c1000.app.activities.account;

import android.content.DialogInterface;

/**
 * Passes dialog button clicks to UnbindWechatAccountActivity.unbind, without the which value
 * that tells the buttons apart.
 */
final class UnbindWechatAccountActivityLambda2 implements DialogInterface.OnClickListener {
	private final Object target;

	private final void invoke(DialogInterface dialogInterface, int which) {
		((UnbindWechatAccountActivity) this.target).unbind();
	}

	public UnbindWechatAccountActivityLambda2(Object target) {
		this.target = target;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		this.invoke(dialogInterface, which);
	}
}

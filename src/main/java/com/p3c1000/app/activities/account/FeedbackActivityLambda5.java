/*
 * Passes each dialog button click to FeedbackActivity.onDiscardConfirmed with the DialogInterface
 * and the which value unchanged, so the handler can tell the buttons apart. The target is cast per
 * click.
 */
package com.p3c1000.app.activities.account;

import android.content.DialogInterface;

final class FeedbackActivityLambda5 implements DialogInterface.OnClickListener {
	private final Object target;

	private final void invoke(DialogInterface dialogInterface, int which) {
		((FeedbackActivity) this.target).onDiscardConfirmed(dialogInterface, which);
	}

	public FeedbackActivityLambda5(Object target) {
		this.target = target;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		this.invoke(dialogInterface, which);
	}
}

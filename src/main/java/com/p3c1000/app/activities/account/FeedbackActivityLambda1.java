/*
 * Forwards each click to FeedbackActivity.onSubmitClicked. The cast runs per click, so a wrong
 * target type fails only when a click arrives.
 */
package com.p3c1000.app.activities.account;

import android.view.View;

final class FeedbackActivityLambda1 implements View.OnClickListener {
	private final Object target;

	private final void invoke(View view) {
		((FeedbackActivity) this.target).onSubmitClicked(view);
	}

	public FeedbackActivityLambda1(Object target) {
		this.target = target;
	}

	public final void onClick(View view) {
		this.invoke(view);
	}
}

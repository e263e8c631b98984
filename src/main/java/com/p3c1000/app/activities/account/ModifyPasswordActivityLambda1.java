package com.p3c1000.app.activities.account;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Passes editor actions to ModifyPasswordActivity.lambda1 and returns its result unchanged. That
 * result tells the text view whether the action was consumed.
 */
final class ModifyPasswordActivityLambda1 implements TextView.OnEditorActionListener {
	private final Object target;

	private final boolean invoke(TextView textView, int actionId, KeyEvent event) {
		return ((ModifyPasswordActivity) this.target).lambda1(textView, actionId, event);
	}

	public ModifyPasswordActivityLambda1(Object target) {
		this.target = target;
	}

	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		return this.invoke(textView, actionId, event);
	}
}

package com.p3c1000.app.activities.account;

import android.view.View;

/**
 * Forwards each click to SettingsActivity.promptClearCache. The cast runs per click, so a wrong target type
 * fails late.
 */
final class SettingsActivityLambda5 implements View.OnClickListener {
	private final Object target;

	private final void invoke(View view) {
		((SettingsActivity) this.target).promptClearCache();
	}

	public SettingsActivityLambda5(Object target) {
		this.target = target;
	}

	public final void onClick(View view) {
		this.invoke(view);
	}
}

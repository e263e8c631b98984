package com.p3c1000.app.activities.account;

import android.content.DialogInterface;

/**
 * Passes dialog button clicks to SettingsActivity.lambda7, including the which value that tells
 * the buttons apart.
 */
final class SettingsActivityLambda7 implements DialogInterface.OnClickListener {
	private final Object target;

	private final void invoke(DialogInterface dialogInterface, int which) {
		((SettingsActivity) this.target).lambda7(dialogInterface, which);
	}

	public SettingsActivityLambda7(Object target) {
		this.target = target;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		this.invoke(dialogInterface, which);
	}
}

/*
 * Forwards each click to GenderPickerDialog.onCancelClicked. The cast runs per click, so a wrong
 * target type fails only when a click arrives.
 */
package com.p3c1000.app.activities.account;

import android.view.View;

final class GenderPickerDialogLambda3 implements View.OnClickListener {
	private final Object target;

	private final void invoke(View view) {
		((GenderPickerDialog) this.target).onCancelClicked(view);
	}

	public GenderPickerDialogLambda3(Object target) {
		this.target = target;
	}

	public final void onClick(View view) {
		this.invoke(view);
	}
}

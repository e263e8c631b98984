package com.p3c1000.app.activities.account;

import com.p3c1000.app.core.AreaManager;

/**
 * Holds no target and calls the static AddressActivity.lambda4, so it keeps no activity alive.
 */
final class AddressActivityLambda4 implements AreaManager.OnCompletedListener {
	private final void invoke() {
		AddressActivity.lambda4();
	}

	public AddressActivityLambda4() {}

	public final void onCompleted() {
		this.invoke();
	}
}

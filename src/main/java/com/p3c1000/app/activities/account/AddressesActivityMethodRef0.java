/*
 * Calls AddressesActivity.loadAddresses whenever AreaManager reports completion through
 * onCompleted. The target is cast on each call, so a wrong type fails late.
 */
package com.p3c1000.app.activities.account;

import com.p3c1000.app.core.AreaManager;

final class AddressesActivityMethodRef0 implements AreaManager.OnCompletedListener {
	private final Object target;

	private final void invoke() {
		((AddressesActivity) this.target).loadAddresses();
	}

	public AddressesActivityMethodRef0(Object target) {
		this.target = target;
	}

	public final void onCompleted() {
		this.invoke();
	}
}

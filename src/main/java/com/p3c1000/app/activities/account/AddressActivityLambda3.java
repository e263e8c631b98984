/*
 * Calls AddressActivity.pickArea each time run is called, and casts the target on every run.
 */
package com.p3c1000.app.activities.account;

final class AddressActivityLambda3 implements Runnable {
	private final Object target;

	private final void invoke() {
		((AddressActivity) this.target).pickArea();
	}

	public AddressActivityLambda3(Object target) {
		this.target = target;
	}

	public final void run() {
		this.invoke();
	}
}

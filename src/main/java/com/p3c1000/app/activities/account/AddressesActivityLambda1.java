/*
 * Forwards each list item click to AddressesActivity.onItemClicked with the parent, view, position
 * and id unchanged. The target is cast on every click, so a wrong type fails late.
 */
package com.p3c1000.app.activities.account;

import android.view.View;
import android.widget.AdapterView;

final class AddressesActivityLambda1 implements AdapterView.OnItemClickListener {
	private final Object target;

	private final void invoke(AdapterView parent, View view, int position, long id) {
		((AddressesActivity) this.target).onItemClicked(parent, view, position, id);
	}

	public AddressesActivityLambda1(Object target) {
		this.target = target;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		this.invoke(parent, view, position, id);
	}
}

/*
 * Sends a click to AddressesAdapter.prompt with the captured holder's remove view and the captured
 * Address, not with the clicked view.
 */
package com.p3c1000.app.adapters;

import android.view.View;

import com.p3c1000.app.models.Address;

final class AddressesAdapterLambda1ClickListener implements View.OnClickListener {
  private final Object adapter;

  private final Object holder;

  private final Object address;

  /**
   * The casts run on every click, so a wrongly typed argument fails only at click time.
   */
  private void invoke(View view) {
    ((AddressesAdapter) adapter).prompt(((AddressesAdapter.ViewHolder) holder).remove, (Address) address);
  }

  public AddressesAdapterLambda1ClickListener(Object adapter, Object holder, Object address) {
    this.adapter = adapter;
    this.holder = holder;
    this.address = address;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

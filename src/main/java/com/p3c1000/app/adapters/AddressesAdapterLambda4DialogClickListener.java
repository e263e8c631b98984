package com.p3c1000.app.adapters;

import android.content.DialogInterface;
import android.view.View;

import com.p3c1000.app.models.Address;

/**
 * Dialog button handler capturing a View and an Address. lambda4 receives both plus the dialog and
 * the button index that Android reports.
 */
final class AddressesAdapterLambda4DialogClickListener implements DialogInterface.OnClickListener {
  private final Object adapter;

  private final Object view;

  private final Object address;

  private void invoke(DialogInterface dialogInterface, int i) {
    ((AddressesAdapter) adapter).lambda4((View) view, (Address) address, dialogInterface, i);
  }

  public AddressesAdapterLambda4DialogClickListener(Object adapter, Object view, Object address) {
    this.adapter = adapter;
    this.view = view;
    this.address = address;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    invoke(dialogInterface, i);
  }
}

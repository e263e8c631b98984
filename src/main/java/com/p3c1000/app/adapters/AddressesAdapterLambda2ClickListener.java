package com.p3c1000.app.adapters;

import android.view.View;

/**
 * Click handler holding a row position fixed at construction. It is not updated if rows are
 * inserted or removed later.
 */
final class AddressesAdapterLambda2ClickListener implements View.OnClickListener {
  private final int position;

  private final Object adapter;

  private void invoke(View view) {
    ((AddressesAdapter) adapter).lambda2(position, view);
  }

  public AddressesAdapterLambda2ClickListener(int position, Object adapter) {
    this.position = position;
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

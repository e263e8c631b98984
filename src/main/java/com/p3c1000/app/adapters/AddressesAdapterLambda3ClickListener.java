package com.p3c1000.app.adapters;

import android.view.View;

/**
 * Click handler capturing a ViewHolder and position. setAsDefault takes the holder's root first, then position,
 * unlike the constructor, which takes position first.
 */
final class AddressesAdapterLambda3ClickListener implements View.OnClickListener {
  private final int position;

  private final Object adapter;

  private final Object holder;

  private void invoke(View view) {
    ((AddressesAdapter) adapter).setAsDefault(((AddressesAdapter.ViewHolder) holder).root, position);
  }

  public AddressesAdapterLambda3ClickListener(int position, Object adapter, Object holder) {
    this.position = position;
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

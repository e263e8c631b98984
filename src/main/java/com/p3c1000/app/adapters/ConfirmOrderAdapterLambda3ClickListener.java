package com.p3c1000.app.adapters;

import android.view.View;

/**
 * Click handler capturing a ViewHolder and position. onCouponsBarClicked takes holder then position, while the
 * constructor takes position, adapter, holder.
 */
final class ConfirmOrderAdapterLambda3ClickListener implements View.OnClickListener {
  private final int position;

  private final Object adapter;

  private final Object holder;

  private void invoke(View view) {
    ((ConfirmOrderAdapter) adapter).onCouponsBarClicked((ConfirmOrderAdapter.ViewHolder) holder, position, view);
  }

  public ConfirmOrderAdapterLambda3ClickListener(int position, Object adapter, Object holder) {
    this.position = position;
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

package com.p3c1000.app.adapters;

import com.p3c1000.app.views.NumberPicker;

/**
 * Number-picker listener with a fixed position. requestChangeItemCount receives that position and the requested
 * number, which this class does not check.
 */
final class CartAdapterLambda4RequestChangeNumberListener implements NumberPicker.OnRequestChangeNumberListener {
  private final int position;

  private final Object adapter;

  private void invoke(int number) {
    ((CartAdapter) adapter).requestChangeItemCount(position, number);
  }

  public CartAdapterLambda4RequestChangeNumberListener(int position, Object adapter) {
    this.position = position;
    this.adapter = adapter;
  }

  @Override
  public void onRequestChangeNumber(int number) {
    invoke(number);
  }
}

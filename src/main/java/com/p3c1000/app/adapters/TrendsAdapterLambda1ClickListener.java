/*
 * Passes a click to TrendsAdapter.onTrendClick with the captured position, the captured trend cast
 * to String, and the clicked view.
 */
package com.p3c1000.app.adapters;

import android.view.View;

final class TrendsAdapterLambda1ClickListener implements View.OnClickListener {
  private final int position;

  private final Object adapter;

  private final Object trend;

  /**
   * The call takes position, trend, then view, while the adapter serves only as the receiver.
   */
  private void invoke(View view) {
    ((TrendsAdapter) adapter).onTrendClick(position, (String) trend, view);
  }

  public TrendsAdapterLambda1ClickListener(int position, Object adapter, Object trend) {
    this.position = position;
    this.adapter = adapter;
    this.trend = trend;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

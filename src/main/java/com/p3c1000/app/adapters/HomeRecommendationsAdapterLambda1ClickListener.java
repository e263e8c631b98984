package com.p3c1000.app.adapters;

import android.view.View;

import com.p3c1000.app.models.Recommendation;

/**
 * Click handler for one Recommendation, fixed when built. On each click the adapter and
 * recommendation are cast and passed with the clicked view.
 */
final class HomeRecommendationsAdapterLambda1ClickListener implements View.OnClickListener {
  private final Object adapter;

  private final Object recommendation;

  private void invoke(View view) {
    ((HomeRecommendationsAdapter) adapter).lambda1((Recommendation) recommendation, view);
  }

  public HomeRecommendationsAdapterLambda1ClickListener(Object adapter, Object recommendation) {
    this.adapter = adapter;
    this.recommendation = recommendation;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

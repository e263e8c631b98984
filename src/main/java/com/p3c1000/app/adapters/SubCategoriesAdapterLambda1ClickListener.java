package com.p3c1000.app.adapters;

import android.view.View;

import com.p3c1000.app.models.Category;

/**
 * Click handler bound to one Category, routed to SubCategoriesAdapter.lambda1. A wrong stored type
 * fails with ClassCastException on click.
 */
final class SubCategoriesAdapterLambda1ClickListener implements View.OnClickListener {
  private final Object adapter;

  private final Object category;

  private void invoke(View view) {
    ((SubCategoriesAdapter) adapter).lambda1((Category) category, view);
  }

  public SubCategoriesAdapterLambda1ClickListener(Object adapter, Object category) {
    this.adapter = adapter;
    this.category = category;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

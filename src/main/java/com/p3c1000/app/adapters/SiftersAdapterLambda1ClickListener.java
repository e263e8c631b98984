package com.p3c1000.app.adapters;

import android.view.View;

import com.p3c1000.app.activities.search.SifterGroup;

/**
 * Click handler capturing a SifterGroup, its GroupHolder and a position. onExpandClick takes group,
 * holder, position, then view. All are fixed at construction.
 */
final class SiftersAdapterLambda1ClickListener implements View.OnClickListener {
  private final int position;

  private final Object adapter;

  private final Object group;

  private final Object holder;

  private void invoke(View view) {
    ((SiftersAdapter) adapter).onExpandClick((SifterGroup) group, (SiftersAdapter.GroupHolder) holder, position, view);
  }

  public SiftersAdapterLambda1ClickListener(int position, Object adapter, Object group,
      Object holder) {
    this.position = position;
    this.adapter = adapter;
    this.group = group;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

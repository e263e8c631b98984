package com.p3c1000.app.adapters;

import android.view.View;

import com.p3c1000.app.models.FavoriteItem;

/**
 * Click handler bound to a FavoriteItem and its ViewHolder. onCheckBoxClicked receives item, holder and
 * clicked view. Both are cast on each click.
 */
final class FavoritesAdapterLambda1ClickListener implements View.OnClickListener {
  private final Object adapter;

  private final Object favoriteItem;

  private final Object holder;

  private void invoke(View view) {
    ((FavoritesAdapter) adapter).onCheckBoxClicked((FavoriteItem) favoriteItem, (FavoritesAdapter.ViewHolder) holder, view);
  }

  public FavoritesAdapterLambda1ClickListener(Object adapter, Object favoriteItem, Object holder) {
    this.adapter = adapter;
    this.favoriteItem = favoriteItem;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    invoke(view);
  }
}

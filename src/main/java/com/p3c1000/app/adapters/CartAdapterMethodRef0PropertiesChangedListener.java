package com.p3c1000.app.adapters;

import com.p3c1000.app.views.SelectPropertiesDialog;

/**
 * Calls CartAdapter.notifyInvalidated whenever the properties dialog reports a change. It passes no
 * arguments and holds only the adapter.
 */
final class CartAdapterMethodRef0PropertiesChangedListener implements SelectPropertiesDialog.OnPropertiesChangedListener {
  private final Object adapter;

  private void invoke() {
    ((CartAdapter) adapter).notifyInvalidated();
  }

  public CartAdapterMethodRef0PropertiesChangedListener(Object adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onPropertiesChanged() {
    invoke();
  }
}

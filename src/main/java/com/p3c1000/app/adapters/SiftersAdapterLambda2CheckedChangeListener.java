package com.p3c1000.app.adapters;

import android.widget.CompoundButton;

import com.p3c1000.app.activities.search.SifterValue;

/**
 * Checked-change handler bound to one SifterValue. onValueChecked receives that value, the button and its
 * new state. Stored objects are cast on each toggle.
 */
final class SiftersAdapterLambda2CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  private final Object adapter;

  private final Object sifterValue;

  private void invoke(CompoundButton compoundButton, boolean isChecked) {
    ((SiftersAdapter) adapter).onValueChecked((SifterValue) sifterValue, compoundButton, isChecked);
  }

  public SiftersAdapterLambda2CheckedChangeListener(Object adapter, Object sifterValue) {
    this.adapter = adapter;
    this.sifterValue = sifterValue;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    invoke(compoundButton, isChecked);
  }
}

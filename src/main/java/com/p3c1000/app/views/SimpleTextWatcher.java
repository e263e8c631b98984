package com.p3c1000.app.views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with empty methods, so that a watcher overrides only the ones it needs.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

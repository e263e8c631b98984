/*
 * Relays each click to AccountExistActivity.onLoginClicked, passing the stored text and the
 * clicked view.
 */
package com.p3c1000.app.activities.loginflow;

import android.view.View;

final class AccountExistClickListener1 implements View.OnClickListener {
    private final Object owner;
    /**
     * Cast to String on every click, so it must be a String or null.
     */
    private final Object text;

    public AccountExistClickListener1(Object owner, Object text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        ((AccountExistActivity)owner).onLoginClicked((String)text, view);
    }
}

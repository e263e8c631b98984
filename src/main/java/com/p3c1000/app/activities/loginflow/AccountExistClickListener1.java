package com.p3c1000.app.activities.loginflow;

import android.view.View;

/**
 * Holds a value fixed at construction and passes it, cast to String, with the clicked view to
 * AccountExistActivity.
 */
final class AccountExistClickListener1 implements View.OnClickListener {
    private final Object owner;
    private final Object text;

    public AccountExistClickListener1(Object owner, Object text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        ((AccountExistActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_AccountExistActivity_lambda$1((String)text, view);
    }
}

package com.p3c1000.app.activities.loginflow;

import android.view.View;

/**
 * Forwards clicks to SetPasswordActivity's first handler; the owner is cast on every click and
 * must match.
 */
final class SetPasswordClickListener1 implements View.OnClickListener {
    private final Object owner;

    public SetPasswordClickListener1(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((SetPasswordActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_SetPasswordActivity_lambda$1(view);
    }
}

package com.p3c1000.app.activities.loginflow;

import android.view.View;

/**
 * Forwards clicks to RegisterFragment's second handler; the owner is cast on every click and must
 * match.
 */
final class RegisterFragmentClickListener2 implements View.OnClickListener {
    private final Object owner;

    public RegisterFragmentClickListener2(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((RegisterFragment)owner)._lambda$_com_p3c1000_app_activities_loginflow_RegisterFragment_lambda$2(view);
    }
}

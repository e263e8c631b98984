package com.p3c1000.app.activities.loginflow;

import android.view.View;

/**
 * Forwards clicks to SmsLoginFragment's fourth handler; the owner is cast each click and must
 * match.
 */
final class SmsLoginClickListener4 implements View.OnClickListener {
    private final Object owner;

    public SmsLoginClickListener4(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((SmsLoginFragment)owner)._lambda$_com_p3c1000_app_activities_loginflow_SmsLoginFragment_lambda$4(view);
    }
}

package com.p3c1000.app.activities.loginflow;

import android.widget.CompoundButton;

/**
 * Forwards checkbox changes to the RegisterFragment passed as owner; any other owner type throws
 * ClassCastException on the first toggle.
 */
final class RegisterFragmentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final Object owner;

    public RegisterFragmentCheckedChangeListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        ((RegisterFragment)owner)._lambda$_com_p3c1000_app_activities_loginflow_RegisterFragment_lambda$1(button, checked);
    }
}

/*
 * Calls setPassword on the owning ResetPasswordActivity whenever its view is clicked, ignoring the
 * view passed in.
 */
package com.p3c1000.app.activities.loginflow;

import android.view.View;

final class ResetPasswordClickListener1 implements View.OnClickListener {
    /**
     * Must be a ResetPasswordActivity, since it is cast on each click.
     */
    private final Object owner;

    public ResetPasswordClickListener1(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((ResetPasswordActivity)owner).setPassword();
    }
}

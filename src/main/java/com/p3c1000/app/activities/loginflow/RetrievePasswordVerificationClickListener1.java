/*
 * Calls verify on the owning RetrievePasswordVerificationActivity whenever its view is clicked,
 * ignoring the view passed in.
 */
package com.p3c1000.app.activities.loginflow;

import android.view.View;

final class RetrievePasswordVerificationClickListener1 implements View.OnClickListener {
    /**
     * Must be a RetrievePasswordVerificationActivity, since it is cast on each click.
     */
    private final Object owner;

    public RetrievePasswordVerificationClickListener1(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((RetrievePasswordVerificationActivity)owner).verify();
    }
}

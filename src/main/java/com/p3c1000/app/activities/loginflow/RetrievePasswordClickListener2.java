/*
 * Closes the owning RetrievePasswordActivity by calling finish whenever its view is clicked,
 * ignoring the view.
 */
package com.p3c1000.app.activities.loginflow;

import android.view.View;

final class RetrievePasswordClickListener2 implements View.OnClickListener {
    /**
     * Must be a RetrievePasswordActivity, since it is cast on each click.
     */
    private final Object owner;

    public RetrievePasswordClickListener2(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((RetrievePasswordActivity)owner).finish();
    }
}

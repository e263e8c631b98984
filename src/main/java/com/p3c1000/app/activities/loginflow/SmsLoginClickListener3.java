/*
 * Calls login on the owning SmsLoginFragment whenever its view is clicked.
 */
package com.p3c1000.app.activities.loginflow;

import android.view.View;

final class SmsLoginClickListener3 implements View.OnClickListener {
    /**
     * Held as Object and cast to SmsLoginFragment on each click.
     */
    private final Object owner;

    public SmsLoginClickListener3(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((SmsLoginFragment)owner).login();
    }
}

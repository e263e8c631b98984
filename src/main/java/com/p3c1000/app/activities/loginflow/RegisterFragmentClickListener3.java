/*
 * Calls next on the owning RegisterFragment whenever its view is clicked.
 */
package com.p3c1000.app.activities.loginflow;

import android.view.View;

final class RegisterFragmentClickListener3 implements View.OnClickListener {
    /**
     * Held as Object and cast to RegisterFragment on each click.
     */
    private final Object owner;

    public RegisterFragmentClickListener3(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((RegisterFragment)owner).next();
    }
}

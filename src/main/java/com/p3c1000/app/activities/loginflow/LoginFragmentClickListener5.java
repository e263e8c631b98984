/*
 * Calls getWechatAppId on the owning LoginFragment whenever its view is clicked.
 */
package com.p3c1000.app.activities.loginflow;

import android.view.View;

final class LoginFragmentClickListener5 implements View.OnClickListener {
    /**
     * Must be a LoginFragment, as it is cast on each click.
     */
    private final Object owner;

    public LoginFragmentClickListener5(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((LoginFragment)owner).getWechatAppId();
    }
}

/*
 * Closes the owning BindWechatAccountActivity by calling finish whenever its view is clicked.
 */
package com.p3c1000.app.activities.loginflow;

import android.view.View;

final class BindWechatAccountClickListener4 implements View.OnClickListener {
    /**
     * Cast on every click, so it must be a BindWechatAccountActivity.
     */
    private final Object owner;

    public BindWechatAccountClickListener4(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((BindWechatAccountActivity)owner).finish();
    }
}

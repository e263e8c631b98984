package com.p3c1000.app.activities.loginflow;

/**
 * Carries a value fixed at construction into the owner's first handler when run; it must be a
 * String or null.
 */
final class BindWechatAccountRunnable1 implements Runnable {
    private final Object owner;
    private final Object text;

    public BindWechatAccountRunnable1(Object owner, Object text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        ((BindWechatAccountActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_BindWechatAccountActivity_lambda$1((String)text);
    }
}

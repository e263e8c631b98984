package com.p3c1000.app.activities.loginflow;

/**
 * Runs BindWechatAccountActivity's second handler on the owner; it must be that activity when the
 * task runs.
 */
final class BindWechatAccountRunnable2 implements Runnable {
    private final Object owner;

    public BindWechatAccountRunnable2(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ((BindWechatAccountActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_BindWechatAccountActivity_lambda$2();
    }
}

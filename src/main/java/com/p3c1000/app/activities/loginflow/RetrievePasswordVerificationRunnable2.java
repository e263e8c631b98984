package com.p3c1000.app.activities.loginflow;

/**
 * Runs RetrievePasswordVerificationActivity's second handler; the owner is cast at run time and
 * must be that activity.
 */
final class RetrievePasswordVerificationRunnable2 implements Runnable {
    private final Object owner;

    public RetrievePasswordVerificationRunnable2(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ((RetrievePasswordVerificationActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_RetrievePasswordVerificationActivity_lambda$2();
    }
}

package com.p3c1000.app.activities.loginflow;

/**
 * Runs RegisterVerificationActivity's second handler on the owner; the cast happens only when run
 * is called.
 */
final class RegisterVerificationRunnable2 implements Runnable {
    private final Object owner;

    public RegisterVerificationRunnable2(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ((RegisterVerificationActivity)owner)._lambda$_com_p3c1000_app_activities_loginflow_RegisterVerificationActivity_lambda$2();
    }
}

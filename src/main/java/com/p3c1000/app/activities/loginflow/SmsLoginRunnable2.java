package com.p3c1000.app.activities.loginflow;

/**
 * Runs SmsLoginFragment's second handler on the owner; the cast happens when run is invoked.
 */
final class SmsLoginRunnable2 implements Runnable {
    private final Object owner;

    public SmsLoginRunnable2(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ((SmsLoginFragment)owner)._lambda$_com_p3c1000_app_activities_loginflow_SmsLoginFragment_lambda$2();
    }
}

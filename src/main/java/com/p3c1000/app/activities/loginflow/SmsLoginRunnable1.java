package com.p3c1000.app.activities.loginflow;

/**
 * Passes a value captured at construction, cast to String, to SmsLoginFragment's first handler
 * when run.
 */
final class SmsLoginRunnable1 implements Runnable {
    private final Object owner;
    private final Object text;

    public SmsLoginRunnable1(Object owner, Object text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        ((SmsLoginFragment)owner)._lambda$_com_p3c1000_app_activities_loginflow_SmsLoginFragment_lambda$1((String)text);
    }
}

package com.p3c1000.app.activities.common;

/**
 * Runs the bridge task on whatever thread this Runnable is posted to.
 */
final class JavascriptBridgeRunnable implements Runnable {
    private final Object receiver;

    public JavascriptBridgeRunnable(Object receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        ((WebViewActivity.JavascriptBridge) this.receiver).runBridgeTask();
    }
}

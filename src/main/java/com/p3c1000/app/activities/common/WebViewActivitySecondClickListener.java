package com.p3c1000.app.activities.common;

import android.view.View;

/**
 * Sends clicks to WebViewActivity.onSecondClick; kept apart from the first listener so each button
 * has its own handler.
 */
final class WebViewActivitySecondClickListener implements View.OnClickListener {
    private final Object receiver;

    public WebViewActivitySecondClickListener(Object receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onClick(View view) {
        ((WebViewActivity) this.receiver).onSecondClick(view);
    }
}

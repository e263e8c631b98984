package com.p3c1000.app.activities.common;

import android.view.View;

/**
 * Sends clicks to WebViewActivity.onFirstClick; kept apart from the second listener so each button
 * has its own handler.
 */
final class WebViewActivityFirstClickListener implements View.OnClickListener {
    private final Object receiver;

    public WebViewActivityFirstClickListener(Object receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onClick(View view) {
        ((WebViewActivity) this.receiver).onFirstClick(view);
    }
}

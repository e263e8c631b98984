/*
 * A WebView that reports each scroll-position change to one optional listener, after the
 * framework's own handling has run.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollEventWebView extends WebView {
    /**
     * Receives the new left and top offsets, followed by the previous ones.
     */
    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollListener onScrollListener;

    public ScrollEventWebView(Context context) {
        super(context);
    }

    public ScrollEventWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEventWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void notifyScrollChanged(int l, int t, int oldl, int oldt) {
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications, because notifyScrollChanged
     * skips a null listener.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}

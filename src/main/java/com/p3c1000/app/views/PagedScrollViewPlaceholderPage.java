/*
 * A WebView that shares touch gestures with the nearest enclosing ScrollView. On touch-down it
 * stops that ScrollView from intercepting and records the touch Y. onScrollChanged keeps the
 * current vertical offset. During a move, that offset and the drag direction decide whether the
 * ScrollView may intercept again and take the gesture over.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ScrollView;

public class PagedScrollViewPlaceholderPage extends WebView {

    private float touchEventDownY;
    private int scrollY;

    public PagedScrollViewPlaceholderPage(Context context) {
        this(context, null);
    }

    public PagedScrollViewPlaceholderPage(Context context,
            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedScrollViewPlaceholderPage(Context context,
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadData("", "", "");
    }

    private void disableParentScrollViewIntercept(boolean disableIntercept) {
        ScrollView parentScrollView = findParentScrollView();
        if (parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(disableIntercept);
        }
    }

    /**
     * Walks up the parent chain from this view and returns the first ancestor that is a
     * ScrollView, or null when the chain ends without one.
     */
    private ScrollView findParentScrollView() {
        ViewParent viewParent = this;
        while (viewParent.getParent() != null) {
            if (viewParent.getParent() instanceof ScrollView) {
                return (ScrollView) viewParent.getParent();
            }
            viewParent = viewParent.getParent();
        }

        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture is kept away from the ScrollView so the web content receives the
                // moves; the down Y is the reference for the direction test in onTouchEvent.
                disableParentScrollViewIntercept(true);
                touchEventDownY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                disableParentScrollViewIntercept(true);
                break;
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Cached vertical offset; zero means the content is at its top, which onTouchEvent checks.
        scrollY = t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Example: down at y=100 and a move to y=130 gives +30, a downward drag. If
                // scrollY is 0, the content cannot scroll further up, so the ScrollView is allowed
                // to intercept.
                if (event.getY() - touchEventDownY > 0 && scrollY == 0) {
                    disableParentScrollViewIntercept(false);
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}

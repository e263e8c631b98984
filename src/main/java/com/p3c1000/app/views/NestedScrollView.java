/*
 * A ScrollView placed inside an outer ScrollView and/or a ViewPager that decides which of them
 * handles a drag. On every touch down it asks the nearest ancestor ScrollView and ViewPager not to
 * intercept, so it gets the gesture first. In onTouchEvent it gives the gesture back during a
 * move. The ViewPager gets it after a horizontal drag of more than 100 px. The outer ScrollView
 * gets it on an upward drag when the content was at its bottom both at touch down and at that
 * moment. The scroll offset comes from onScrollChanged.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {
    /**
     * Latest vertical scroll offset, taken from onScrollChanged and used by isScrollAtBottom.
     */
    private int scrollY;
    private float touchEventDownX;
    private float touchEventDownY;
    /**
     * Bottom state captured at touch down, so a drag that starts mid-content and reaches the
     * bottom is not handed to the outer ScrollView.
     */
    private boolean isScrollAtBottomWhenDown;

    public NestedScrollView(Context context) {
        this(context, null);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void disableParentScrollViewIntercept(boolean disableIntercept) {
        ScrollView parentScrollView = findParentScrollView();
        if (parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(disableIntercept);
        }
    }

    private void disableParentViewPagerIntercept(boolean disableIntercept) {
        ViewPager parentViewPager = findParentViewPager();
        if (parentViewPager != null) {
            parentViewPager.requestDisallowInterceptTouchEvent(disableIntercept);
        }
    }

    /**
     * Walks up the parent chain from this view and returns the nearest ScrollView ancestor, or
     * null once the root is reached without one.
     */
    private ScrollView findParentScrollView() {
        ViewParent parent = this;
        while (parent.getParent() != null) {
            if (parent.getParent() instanceof ScrollView) {
                return (ScrollView) parent.getParent();
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * Same walk as findParentScrollView, stopping at the nearest ViewPager.
     */
    private ViewPager findParentViewPager() {
        ViewParent parent = this;
        while (parent.getParent() != null) {
            if (parent.getParent() instanceof ViewPager) {
                return (ViewPager) parent.getParent();
            }
            parent = parent.getParent();
        }
        return null;
    }

    private boolean isScrollAtBottom() {
        // Counts as bottom within 10 px of slack. With a 2000 px child, an 800 px view and scrollY
        // 1195, 805 <= 810 is true. Expects the scroll child at index 0 to exist.
        return getChildAt(0).getHeight() - scrollY <= getHeight() + 10;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with both parents blocked from intercepting.
                disableParentScrollViewIntercept(true);
                disableParentViewPagerIntercept(true);
                touchEventDownX = event.getX();
                touchEventDownY = event.getY();
                isScrollAtBottomWhenDown = isScrollAtBottom();
                break;
            case MotionEvent.ACTION_UP:
                disableParentScrollViewIntercept(true);
                disableParentViewPagerIntercept(true);
                break;
        }
        // Still defers to ScrollView so its own drag detection runs.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollY = t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Offsets from the touch-down point. A negative Y means the finger has moved up.
                float translationY = event.getY() - touchEventDownY;
                float translationX = event.getX() - touchEventDownX;
                // For example, a touch down at x 300 now at x 170 is 130 px, so the ViewPager may
                // take over the swipe.
                if (Math.abs(translationX) > 100) {
                    disableParentViewPagerIntercept(false);
                }
                // 不能只判断是不是上划的手势，因为此时viewpager还没有捕获消息
                // 手指划动会调用父view的requestDisallowIntercept(false)
                // 使viewpager收不到down消息之后的消息，导致无法滑动
                if (translationY < -20 && isScrollAtBottomWhenDown && isScrollAtBottom()) {
                    disableParentScrollViewIntercept(false);
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}

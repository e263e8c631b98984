/*
 * A ScrollView with a vertical LinearLayout of two pages, each sized to the view's own height,
 * that snaps to one page when the finger lifts. onLayout passes the current height to setHeight,
 * which resizes the pages and sets the snap threshold to a quarter of the height. On finger up,
 * onTouchEvent compares the scroll offset with that threshold and the current-page flag, scrolls
 * to page one or two, and notifies the listener with 0 or 1 when the page changes. scrollToPage
 * moves without notifying. setPageOne and setPageTwo keep the layout at no more than two children.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PagedScrollView extends ScrollView {
    public interface OnPageSelectedListener {
        void onPageSelected(int page);
    }

    private LinearLayout contentLayout;
    /**
     * The height last applied to the pages. It is 0 until the first layout pass.
     */
    private int height;
    private OnPageSelectedListener listener;
    private boolean isShowingPageOne = true;
    /**
     * For example, a 1600 px view gets a 400 px threshold.
     */
    private int switchPageThreshold;

    public PagedScrollView(Context context) {
        this(context, null);
    }

    public PagedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        setContentLayout(contentLayout);
    }

    private void notifyPageSelected(int page) {
        if (listener != null) {
            listener.onPageSelected(page);
        }
    }

    private void setContentLayout(LinearLayout contentLayout) {
        this.contentLayout = contentLayout;
        addView(this.contentLayout);
    }

    private void setHeight(int height) {
        // Returns early when the height is unchanged, so page params are not reset on every layout
        // pass.
        if (this.height == height) {
            return;
        }

        this.height = height;
        switchPageThreshold = height / 4;
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View page = contentLayout.getChildAt(i);
            // Pages get their layout params from contentLayout, so the cast to LinearLayout params
            // holds for views added through it.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) page.getLayoutParams();
            layoutParams.height = height;
            page.setLayoutParams(layoutParams);
        }
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public View getPageOne() {
        View pageOne = null;
        if (contentLayout.getChildCount() > 0) {
            pageOne = contentLayout.getChildAt(0);
        }
        return pageOne;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Whenever the frame changes, scrolling goes back to the top of page one.
            this.scrollTo(0, 0);
        }
        setHeight(getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int scrollY = getScrollY();
                if (isShowingPageOne) {
                    // On page one with a 400 px threshold, releasing at 300 springs back, while
                    // releasing at 500 moves to page two and reports page 1.
                    if (scrollY < switchPageThreshold) {
                        smoothScrollTo(0, 0);
                    } else {
                        smoothScrollTo(0, height);
                        isShowingPageOne = false;
                        notifyPageSelected(1);
                    }
                } else {
                    // On page two of a 1600 px view, releasing at 1100 leaves 500 > 400 and
                    // returns to page one. Releasing at 1300 leaves 300, so it stays.
                    if (height - scrollY > switchPageThreshold) {
                        smoothScrollTo(0, 0);
                        isShowingPageOne = true;
                        notifyPageSelected(0);
                    } else {
                        smoothScrollTo(0, height);
                    }
                }
                // The release is consumed here, so ScrollView's own fling handling does not run
                // for it, and parents are asked not to intercept.
                requestDisallowInterceptTouchEvent(true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void scrollToPage(int page) {
        // Posted so the scroll runs after pending layout, when the height is known. The flag
        // changes at once, and the listener is not called.
        post(() -> smoothScrollTo(0, height * page));
        isShowingPageOne = page == 0;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    public void setPageOne(View view) {
        // Inserts the view at index 0 and then removes everything from index 2 on, so at most two
        // children remain.
        contentLayout.addView(view, 0);
        if (contentLayout.getChildCount() > 2) {
            contentLayout.removeViews(2, contentLayout.getChildCount() - 2);
        }
    }

    public void setPageTwo(View view) {
        // Keeps only the child at index 0 before appending. [A, B] becomes [A, C], and an empty
        // layout ends up with the new view at index 0.
        if (contentLayout.getChildCount() > 1) {
            contentLayout.removeViews(1, contentLayout.getChildCount() - 1);
        }
        contentLayout.addView(view);
    }
}

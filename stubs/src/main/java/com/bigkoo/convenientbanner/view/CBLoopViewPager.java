/*
 * Stand-in for ConvenientBanner 2.0.5's pager (com.bigkoo.convenientbanner is not served): a
 * ViewPager whose adapter is a CBPageAdapter and whose swiping can be turned off.
 */
package com.bigkoo.convenientbanner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.bigkoo.convenientbanner.adapter.CBPageAdapter;

public class CBLoopViewPager extends ViewPager {
    private boolean manualPageable = true;

    public CBLoopViewPager(Context context) {
        super(context);
    }

    @Override
    public CBPageAdapter getAdapter() {
        return (CBPageAdapter) super.getAdapter();
    }

    public void setManualPageable(boolean manualPageable) {
        this.manualPageable = manualPageable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return manualPageable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return manualPageable && super.onTouchEvent(ev);
    }
}

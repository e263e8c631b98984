/*
 * A grid layout manager whose smooth scrolls end with the target item at the top of the list and
 * run at their own fixed speed. Each call to smoothScrollToPosition starts a new scroller, which
 * asks this manager for the scroll direction.
 */
package com.p3c1000.app.activities.main.home;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

class SmoothScrollGridLayoutManager extends GridLayoutManager {

    SmoothScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        TopSnappedSmoothScroller topSnappedSmoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        topSnappedSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSnappedSmoothScroller);
    }

    /**
     * The scroller lines the target item up with the top edge; its speed is set by
     * calculateSpeedPerPixel.
     */
    private class TopSnappedSmoothScroller extends LinearSmoothScroller {
        TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return SmoothScrollGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel. Example: at 480 dpi it is 15/480 = 0.03125, so 1000 px of
            // travel takes about 31 ms.
            return 15f / displayMetrics.densityDpi;
        }
    }
}

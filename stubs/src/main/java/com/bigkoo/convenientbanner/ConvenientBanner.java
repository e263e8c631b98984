/*
 * Stand-in for ConvenientBanner 2.0.5 (com.bigkoo.convenientbanner is not served): a small working
 * banner with only the members the app calls. It pages through holder-built views in a
 * CBLoopViewPager, can loop, turns pages on a timer and shows a "current/total" page counter as
 * its point view.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.adapter.CBPageAdapter;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    private final CBLoopViewPager viewPager;
    private final TextView pointView;
    private CBPageAdapter<T> pageAdapter;
    private boolean canLoop = true;
    private boolean turning;
    private long autoTurningTime;
    private OnItemClickListener onItemClickListener;

    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            int count = pageAdapter == null ? 0 : pageAdapter.getCount();
            if (turning && count > 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                postDelayed(this, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new CBLoopViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointView = new TextView(context);
        pointView.setTextColor(Color.WHITE);
        pointView.setShadowLayer(2, 0, 0, Color.BLACK);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        pointParams.addRule(CENTER_HORIZONTAL);
        pointView.setGravity(Gravity.CENTER);
        addView(pointView, pointParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPoint(position);
            }
        });
    }

    private void showPoint(int position) {
        int realCount = pageAdapter == null ? 0 : pageAdapter.getRealCount();
        pointView.setText(realCount == 0 ? "" : (pageAdapter.toRealPosition(position) + 1) + "/" + realCount);
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        pageAdapter = new CBPageAdapter<>(holderCreator, datas);
        pageAdapter.setCanLoop(canLoop);
        pageAdapter.setOnItemClickListener(onItemClickListener);
        viewPager.setAdapter(pageAdapter);
        showPoint(0);
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        pointView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public CBLoopViewPager getViewPager() {
        return viewPager;
    }

    public void setcurrentitem(int index) {
        viewPager.setCurrentItem(index, false);
    }

    /**
     * Unlike the library, which stops turning while a finger is on the banner and starts again
     * when it lifts, this stub has no touch handling, so pages keep turning during a touch.
     */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        stopTurning();
        this.autoTurningTime = autoTurningTime;
        turning = true;
        postDelayed(turningTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turningTask);
    }

    /**
     * Keeps the data item on show when the page count changes between looped and plain.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (pageAdapter != null && pageAdapter.isCanLoop() != canLoop && pageAdapter.getRealCount() > 0) {
            int realCount = pageAdapter.getRealCount();
            int realPosition = pageAdapter.toRealPosition(viewPager.getCurrentItem());
            pageAdapter.setCanLoop(canLoop);
            int middle = canLoop ? pageAdapter.getCount() / 2 / realCount * realCount : 0;
            viewPager.setCurrentItem(middle + realPosition, false);
        }
    }

    public ConvenientBanner<T> setManualPageable(boolean manualPageable) {
        viewPager.setManualPageable(manualPageable);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (pageAdapter != null) {
            pageAdapter.setOnItemClickListener(onItemClickListener);
            pageAdapter.notifyDataSetChanged();
        }
        return this;
    }
}

/*
 * A horizontal row of dot images that follows a ViewPager's page. bind rebuilds one dot per page,
 * marks the first dot selected and registers a page-change listener. That listener maps the page
 * position onto the dots modulo their count. setSelection shows one dot as selected and all the
 * others as unselected.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.p3c1000.app.R;
import com.p3c1000.app.utils.ViewUtils;

import java.util.ArrayList;

public class ViewPagerIndicator extends LinearLayout {
    private ArrayList<ImageView> indicators = new ArrayList<>();

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(ViewPager viewPager) {
        // The dot count is the adapter's count, so the pager needs an adapter before this call.
        bind(viewPager, viewPager.getAdapter().getCount());
    }

    /**
     * size is the number of dots and the divisor in the listener's modulo, so it must be positive.
     */
    public void bind(ViewPager viewPager, int size) {
        removeAllViews();
        indicators.clear();
        // 2dp of padding on each side puts 4dp between neighbouring dots.
        final int dp2 = ViewUtils.pixelOfDp(getContext(), 2);
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setPadding(dp2, 0, dp2, 0);

            // An empty list means this is the first dot, and it starts selected.
            if (indicators.isEmpty()) {
                iv.setImageResource(R.drawable.pager_indicator_selected);
            } else {
                iv.setImageResource(R.drawable.pager_indicator);
            }

            indicators.add(iv);
            addView(iv);
        }

        // Each bind adds another listener and leaves earlier ones in place on the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: with 3 dots, page 5 selects dot 5 % 3 = 2.
                setSelection(position % size);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }
        });
    }

    /**
     * Every dot is reset before one is marked; a position outside 0 to size - 1 leaves no dot
     * selected.
     */
    public void setSelection(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(R.drawable.pager_indicator);

            if (i == position) {
                indicators.get(i).setImageResource(R.drawable.pager_indicator_selected);
            }
        }
    }
}

/*
 * Shows a swipeable intro of three drawable pages with a page indicator, then closes itself with a
 * fade. Callers start it through show(). Every way out (the skip button, the enter-app button, a
 * back press, or overscrolling past the last page) runs finish with the same fade pair. The
 * overscroll exit relies on initViewEdge reading the pager's private right edge effect into
 * rightEdge, which the page listener then checks on each scroll state change.
 */
package com.p3c1000.app.activities.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EdgeEffect;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseActivity;
import com.p3c1000.app.adapters.GuidesAdapter;
import com.p3c1000.app.views.ViewPagerIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    /**
     * Stays null when the reflective read fails, which turns off the overscroll exit while the
     * buttons still work.
     */
    private EdgeEffect rightEdge;

    private void exitGuide() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The order here is the page order: index 0 gets the skip button and index 2, the last, gets
     * the enter-app button.
     */
    private static List<Integer> imageUrls() {
        List<Integer> drawableResIds = new ArrayList<>();
        drawableResIds.add(R.drawable.intro1);
        drawableResIds.add(R.drawable.intro2);
        drawableResIds.add(R.drawable.intro3);
        return drawableResIds;
    }

    // Reads the pager's right overscroll edge so swiping past the last page can leave the guide.
    private void initViewEdge(ViewPager viewPager) {
        // Any failure, including a field name the pager class lacks, is caught below and printed,
        // leaving rightEdge null.
        try {
            Field field = viewPager.getClass().getDeclaredField("mRightEdge");
            if (field != null) {
                field.setAccessible(true);
                rightEdge = (EdgeEffect) field.get(viewPager);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void show(Activity activity) {
        Intent intent = new Intent(activity, GuideActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    void onSkipClicked(View view) {
        exitGuide();
    }

    void onEnterAppClicked(View view) {
        exitGuide();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        GuidesAdapter guidesAdapter = new GuidesAdapter(this, imageUrls());
        viewPager.setAdapter(guidesAdapter);
        ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.pager_indicator);
        indicator.bind(viewPager);

        initViewEdge(viewPager);

        final View skip = findViewById(R.id.skip);
        final View enterApp = findViewById(R.id.enter_app);
        skip.setOnClickListener(view -> exitGuide());
        enterApp.setOnClickListener(view -> exitGuide());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // A right edge effect that is still running means the user dragged past the last
                // page, so that drag leaves the guide; state changes while the effect is finished
                // do nothing.
                if (rightEdge != null && !rightEdge.isFinished()) {
                    exitGuide();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Skip shows only on page 0 and enter-app only on the last page; with three images
                // that is position 2, from getCount() - 1.
                if (position == 0) {
                    skip.setVisibility(View.VISIBLE);
                } else {
                    skip.setVisibility(View.INVISIBLE);
                }

                if (position == guidesAdapter.getCount() - 1) {
                    enterApp.setVisibility(View.VISIBLE);
                } else {
                    enterApp.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}

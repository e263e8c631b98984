/*
 * Image banner for the home header whose pages are shown scaled down, with neighbours pulled
 * inwards so their edges stay visible beside the centred page.
 */
package com.p3c1000.app.activities.main.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.p3c1000.app.models.AdvertisementGroup;
import com.p3c1000.app.utils.ViewUtils;
import com.p3c1000.app.views.FixedAspectRatioBanner;

public class HomeBanner extends FixedAspectRatioBanner<AdvertisementGroup.Advertisement> {

    public HomeBanner(Context context) {
        this(context, null);
    }

    public HomeBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // HeaderViewManager binds a separate ViewPagerIndicator in place of the built-in dots.
        setPointViewVisible(false);
        // Keeps two pages on each side alive, so the peeking neighbours are drawn.
        getViewPager().setOffscreenPageLimit(2);
        getViewPager().setPageTransformer(true, new PageTransformer());
    }

    private static final class PageTransformer implements ViewPager.PageTransformer {

        static final float MIN_SCALE = 0.8543089F;
        static final float MAX_SCALE = 0.94666666F;

        @Override
        public void transformPage(View page, float position) {
            float pageHeight = page.getHeight();
            float pageWidth = page.getWidth();
            // Pull neighbouring pages inwards so their edges peek in beside the current page
            float minMargin = ((1 - MIN_SCALE) * pageWidth * 0.5f) + ((1 - MAX_SCALE) * pageWidth * 0.5f) + ViewUtils.pixelOfDp(page.getContext(), 10);
            page.setTranslationX(-minMargin * position);
            // Scale runs from MAX_SCALE at position 0 down to MIN_SCALE at plus or minus 1 and
            // stays there beyond that; position 0.5 gives about 0.9005.
            float scale = Math.max(MIN_SCALE, (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE);
            page.setPivotX(pageWidth * 0.5f);
            page.setPivotY(pageHeight * 0.5f);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }

}

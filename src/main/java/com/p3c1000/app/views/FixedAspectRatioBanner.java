/*
 * A ConvenientBanner whose height is always computed from the width it is given. The aspectRatio
 * attribute is read once at construction and then used at every measure pass.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.p3c1000.app.R;

/**
 * Banner whose height follows its width by the layout's aspectRatio (width / height, default 1).
 */
public class FixedAspectRatioBanner<T> extends ConvenientBanner<T> {
    private final float aspectRatio;

    public FixedAspectRatioBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioBanner, defStyleAttr, 0);
        // A missing attribute gives 1, meaning a square banner.
        aspectRatio = a.getFloat(R.styleable.FixedAspectRatioBanner_aspectRatio, 1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The parent's height request is ignored in favour of an exact height. For example, width
        // 720 with ratio 2 gives height 360.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY));
    }
}

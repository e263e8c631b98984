/*
 * Banner of string items with a fixed aspect ratio and its indicator points hidden; every
 * constructor chains to the three-argument one, so the hiding applies however the view is created.
 */
package com.p3c1000.app.activities.item;

import android.content.Context;
import android.util.AttributeSet;

import com.p3c1000.app.views.FixedAspectRatioBanner;

public class ItemBanner extends FixedAspectRatioBanner<String> {

    public ItemBanner(Context context) {
        this(context, null);
    }

    public ItemBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPointViewVisible(false);
    }
}

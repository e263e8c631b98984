/*
 * Full-screen pager over image URLs passed in the intent, starting at a chosen index; tapping an
 * image or the close button finishes the screen.
 */
package com.p3c1000.app.activities.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseActivity;
import com.p3c1000.app.adapters.ImageViewPagerAdapter;
import com.p3c1000.app.views.HackyViewPager;
import com.p3c1000.app.views.ViewPagerIndicator;

import java.util.ArrayList;

public class ImageViewerActivity extends BaseActivity {

    private static final String EXTRA_IMAGE_URLS = "extra_image_urls";
    private static final String EXTRA_INITIAL_INDEX = "extra_initial_index";

    /**
     * Both extras are read back in onCreate; a null or empty URL list leaves the pager without an
     * adapter, so only the close button works.
     */
    public static void open(Context context, ArrayList<String> imageUrls, int initialIndex) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, imageUrls);
        intent.putExtra(EXTRA_INITIAL_INDEX, initialIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ViewPager viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.close).setOnClickListener((View v) -> finish());
        ArrayList<String> imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }
        ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(imageUrls);
        adapter.setOnItemClickListener((int index) -> {
            finish();
        });
        viewPager.setAdapter(adapter);
        ((ViewPagerIndicator) findViewById(R.id.pager_indicator)).bind(viewPager);
        int index = getIntent().getIntExtra(EXTRA_INITIAL_INDEX, 0);
        // An index past the end is clamped to the last image: index 5 with 3 URLs opens index 2. A
        // missing extra defaults to 0.
        viewPager.setCurrentItem(index >= imageUrls.size() ? imageUrls.size() - 1 : index);
    }
}

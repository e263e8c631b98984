/*
 * Calls finish on the held ImageViewerActivity when any pager item is clicked; the position is
 * ignored, so every page closes the activity the same way.
 */
package com.p3c1000.app.activities.item;

import com.p3c1000.app.adapters.ImageViewPagerAdapter;

final class ImageViewerItemClickListener implements ImageViewPagerAdapter.OnItemClickListener {

    private final Object target;

    public ImageViewerItemClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onItemClick(int position) {
        ((ImageViewerActivity)target).finish();
    }
}

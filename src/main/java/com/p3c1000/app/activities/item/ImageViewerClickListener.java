/*
 * Calls finish on the held ImageViewerActivity when the view is clicked; the clicked view itself
 * is ignored.
 */
package com.p3c1000.app.activities.item;

import android.view.View;

final class ImageViewerClickListener implements View.OnClickListener {

    private final Object target;

    public ImageViewerClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ((ImageViewerActivity)target).finish();
    }
}

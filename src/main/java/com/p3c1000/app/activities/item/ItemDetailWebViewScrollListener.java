package com.p3c1000.app.activities.item;

import android.view.View;

import com.p3c1000.app.views.ScrollEventWebView;

/**
 * Holds a View rather than a fragment because the handler it calls is static and takes the view.
 */
final class ItemDetailWebViewScrollListener implements ScrollEventWebView.OnScrollListener {

    private final Object view;

    public ItemDetailWebViewScrollListener(Object view) {
        this.view = view;
    }

    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // All four scroll offsets pass through unchanged, so the handler can compare new and old
        // positions.
        ItemDetailWebViewFragment._lambda$_com_p3c1000_app_activities_item_ItemDetailWebViewFragment_lambda$1((View)view, left, top, oldLeft, oldTop);
    }
}

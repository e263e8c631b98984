/*
 * Relays a PagedScrollView page selection to ItemFragment.notifyPageSelected and passes the page
 * number through unchanged; the target is cast on every call.
 */
package com.p3c1000.app.activities.item;

import com.p3c1000.app.views.PagedScrollView;

final class ItemFragmentPageSelectedListener implements PagedScrollView.OnPageSelectedListener {

    private final Object target;

    public ItemFragmentPageSelectedListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onPageSelected(int page) {
        ((ItemFragment)target).notifyPageSelected(page);
    }
}

/*
 * Passes a list item click to BrowseHistoriesActivity.onItemClick with its parent, view, position
 * and id unchanged.
 */
package com.p3c1000.app.activities.item;

import android.view.View;
import android.widget.AdapterView;

final class BrowseHistoriesItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Cast on every click, so a target of another type throws ClassCastException only when an item
     * is clicked.
     */
    private final Object target;

    public BrowseHistoriesItemClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ((BrowseHistoriesActivity)target).onItemClick(parent, view, position, id);
    }
}

/*
 * Sends each view click to the held BrowseHistoriesActivity's onEmptyViewClick, casting the Object
 * target at click time rather than at construction.
 */
package com.p3c1000.app.activities.item;

import android.view.View;

final class BrowseHistoriesClickListener implements View.OnClickListener {

    private final Object target;

    public BrowseHistoriesClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ((BrowseHistoriesActivity)target).onEmptyViewClick(view);
    }
}

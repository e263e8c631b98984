/*
 * Sends a view click to BrowseHistoriesActivity.deleteCheckedItems and passes the clicked view
 * along; the target is cast on each click.
 */
package com.p3c1000.app.activities.item;

import android.view.View;

final class BrowseHistoriesSecondClickListener implements View.OnClickListener {

    private final Object target;

    public BrowseHistoriesSecondClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ((BrowseHistoriesActivity)target).deleteCheckedItems(view);
    }
}

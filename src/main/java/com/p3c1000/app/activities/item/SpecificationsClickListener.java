package com.p3c1000.app.activities.item;

import android.view.View;
import android.widget.ListView;

/**
 * Holds a ListView instead of a fragment because the handler it calls is static and takes the
 * list.
 */
final class SpecificationsClickListener implements View.OnClickListener {

    private final Object listView;

    public SpecificationsClickListener(Object listView) {
        this.listView = listView;
    }

    @Override
    public final void onClick(View view) {
        // The stored object must be a ListView, or the cast throws on the first click.
        SpecificationsFragment._lambda$_com_p3c1000_app_activities_item_SpecificationsFragment_lambda$1((ListView)listView, view);
    }
}

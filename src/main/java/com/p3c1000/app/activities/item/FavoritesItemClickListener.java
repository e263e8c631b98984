package com.p3c1000.app.activities.item;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards list item clicks to a FavoritesActivity; the target must be one, or the cast fails on
 * each click.
 */
final class FavoritesItemClickListener implements AdapterView.OnItemClickListener {

    private final Object target;

    public FavoritesItemClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ((FavoritesActivity)target)._lambda$_com_p3c1000_app_activities_item_FavoritesActivity_lambda$2(parent, view, position, id);
    }
}

package com.p3c1000.app.activities.item;

import android.view.View;

/**
 * Forwards view clicks to a FavoritesActivity, which the target must be.
 */
final class FavoritesClickListener implements View.OnClickListener {

    private final Object target;

    public FavoritesClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ((FavoritesActivity)target)._lambda$_com_p3c1000_app_activities_item_FavoritesActivity_lambda$1(view);
    }
}

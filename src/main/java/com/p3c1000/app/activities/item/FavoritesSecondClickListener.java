package com.p3c1000.app.activities.item;

import android.view.View;

/**
 * A second click route to FavoritesActivity, reaching a different handler than
 * FavoritesClickListener.
 */
final class FavoritesSecondClickListener implements View.OnClickListener {

    private final Object target;

    public FavoritesSecondClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ((FavoritesActivity)target)._lambda$_com_p3c1000_app_activities_item_FavoritesActivity_lambda$7(view);
    }
}

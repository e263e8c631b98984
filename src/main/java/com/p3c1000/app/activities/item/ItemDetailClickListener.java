package com.p3c1000.app.activities.item;

import android.view.View;

/**
 * Forwards view clicks to an ItemDetailActivity, which the target must be.
 */
final class ItemDetailClickListener implements View.OnClickListener {

    private final Object target;

    public ItemDetailClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ((ItemDetailActivity)target)._lambda$_com_p3c1000_app_activities_item_ItemDetailActivity_lambda$1(view);
    }
}

package com.p3c1000.app.activities.item;

import com.p3c1000.app.models.ItemDetail;

/**
 * Forwards each loaded ItemDetail from an ItemFragment to an ItemDetailActivity, which the target
 * must be.
 */
final class ItemDetailOnItemLoadedListener implements ItemFragment.OnItemLoadedListener {

    private final Object target;

    public ItemDetailOnItemLoadedListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onItemLoaded(ItemDetail detail) {
        ((ItemDetailActivity)target)._lambda$_com_p3c1000_app_activities_item_ItemDetailActivity_lambda$4(detail);
    }
}

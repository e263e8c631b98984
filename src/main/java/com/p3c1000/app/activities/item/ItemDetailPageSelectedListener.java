package com.p3c1000.app.activities.item;

/**
 * Forwards the selected page index to an ItemDetailActivity, which the target must be.
 */
final class ItemDetailPageSelectedListener implements ItemFragment.OnPageSelectedListener {

    private final Object target;

    public ItemDetailPageSelectedListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onPageSelected(int page) {
        ((ItemDetailActivity)target)._lambda$_com_p3c1000_app_activities_item_ItemDetailActivity_lambda$5(page);
    }
}

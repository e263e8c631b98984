package com.p3c1000.app.activities.item;

import android.view.View;

/**
 * Forwards view clicks to an ItemDetailWebViewFragment, which the target must be.
 */
final class ItemDetailWebViewClickListener implements View.OnClickListener {

    private final Object target;

    public ItemDetailWebViewClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ((ItemDetailWebViewFragment)target)._lambda$_com_p3c1000_app_activities_item_ItemDetailWebViewFragment_lambda$2(view);
    }
}

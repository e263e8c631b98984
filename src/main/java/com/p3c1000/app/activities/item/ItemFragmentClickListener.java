package com.p3c1000.app.activities.item;

import android.view.View;

import com.p3c1000.app.models.ItemDetail;

/**
 * Captures the ItemDetail at construction, so clicks act on that detail even if the fragment later
 * loads another.
 */
final class ItemFragmentClickListener implements View.OnClickListener {

    private final Object target;

    private final Object detail;

    public ItemFragmentClickListener(Object target, Object detail) {
        this.target = target;
        this.detail = detail;
    }

    @Override
    public final void onClick(View view) {
        ((ItemFragment)target)._lambda$_com_p3c1000_app_activities_item_ItemFragment_lambda$9((ItemDetail)detail, view);
    }
}

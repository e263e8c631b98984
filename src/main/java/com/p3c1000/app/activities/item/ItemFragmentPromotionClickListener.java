package com.p3c1000.app.activities.item;

import android.view.View;

import com.p3c1000.app.models.Promotion;

/**
 * Captures one Promotion at construction so each promotion view's click carries its own promotion.
 */
final class ItemFragmentPromotionClickListener implements View.OnClickListener {

    private final Object target;

    private final Object promotion;

    public ItemFragmentPromotionClickListener(Object target, Object promotion) {
        this.target = target;
        this.promotion = promotion;
    }

    @Override
    public final void onClick(View view) {
        ((ItemFragment)target)._lambda$_com_p3c1000_app_activities_item_ItemFragment_lambda$10((Promotion)promotion, view);
    }
}

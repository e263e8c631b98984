package com.p3c1000.app.activities.item;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.p3c1000.app.models.ItemDetail;

/**
 * Captures the ItemDetail when the banner is bound, so clicked positions are resolved against that
 * detail's entries.
 */
final class ItemFragmentBannerClickListener implements OnItemClickListener {

    private final Object target;

    private final Object detail;

    public ItemFragmentBannerClickListener(Object target, Object detail) {
        this.target = target;
        this.detail = detail;
    }

    @Override
    public final void onItemClick(int position) {
        (((ItemFragment)target))._lambda$_com_p3c1000_app_activities_item_ItemFragment_lambda$8((ItemDetail)detail, position);
    }
}

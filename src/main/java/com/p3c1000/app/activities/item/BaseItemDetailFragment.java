/*
 * Base for the item detail tabs: load() is called once the view exists and again every time a new
 * item detail is set, so subclasses redraw from getItemDetail().
 */
package com.p3c1000.app.activities.item;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.p3c1000.app.activities.common.BaseFragment;
import com.p3c1000.app.models.ItemDetail;

public abstract class BaseItemDetailFragment extends BaseFragment {
    private ItemDetail itemDetail;

    public ItemDetail getItemDetail() {
        return itemDetail;
    }

    /**
     * Does nothing by default; it can run before the view exists when setItemDetail comes first.
     */
    protected void load(){

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load();
    }

    public void setItemDetail(ItemDetail itemDetail) {
        this.itemDetail = itemDetail;
        load();
    }
}

package com.p3c1000.app.activities.item;

import android.view.View;

import com.p3c1000.app.models.ItemDetail;

/**
 * Captures the ItemDetail at construction; the dialog handler gets that detail, not current dialog
 * state, on each click.
 */
final class SelectPropertiesClickListener implements View.OnClickListener {

    private final Object detail;

    private final Object target;

    public SelectPropertiesClickListener(Object target, Object detail) {
        this.target = target;
        this.detail = detail;
    }

    @Override
    public final void onClick(View view) {
        ((SelectPropertiesAndCountDialog)target)._lambda$_com_p3c1000_app_activities_item_SelectPropertiesAndCountDialog_lambda$3((ItemDetail)detail, view);
    }
}

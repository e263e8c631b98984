package com.p3c1000.app.activities.item;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards list item clicks to an InsuranceListActivity; the target must be one, or the cast fails
 * on each click.
 */
final class InsuranceListItemClickListener implements AdapterView.OnItemClickListener {

    private final Object target;

    public InsuranceListItemClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ((InsuranceListActivity)target)._lambda$_com_p3c1000_app_activities_item_InsuranceListActivity_lambda$1(parent, view, position, id);
    }
}

/*
 * Links a RadioGroup to a ViewPager: each change of the checked id calls the static
 * DetailFragment.onTabChecked with the held pager, the group and the new id.
 */
package com.p3c1000.app.activities.item;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

final class DetailFragmentCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    private final Object viewPager;

    public DetailFragmentCheckedChangeListener(Object viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        DetailFragment.onTabChecked((ViewPager)viewPager, group, checkedId);
    }
}

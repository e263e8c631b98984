/*
 * Shows the item details as a three-page ViewPager (introduction, specifications, packaging and
 * after-sales) with a RadioGroup of tabs kept in step in both directions. Swiping checks the tab
 * at the same child index, and checking a tab moves the pager. setItemDetail updates the shared
 * item and then forces the pager to rebuild its pages, so each new child fragment is created with
 * the current detail.
 */
package com.p3c1000.app.activities.item;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.p3c1000.app.R;
import com.p3c1000.app.models.ItemDetail;

public class DetailFragment extends BaseItemDetailFragment {
    private FragmentPagerAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_detail, container, false);
        ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
        // A limit of 2 with three pages keeps every page alive next to the current one, so
        // switching tabs does not recreate them.
        pager.setOffscreenPageLimit(2);
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        RadioGroup tabs = (RadioGroup) v.findViewById(R.id.tabs);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Assumes the tab at child index n matches page n. Checking it fires the tab
                // listener, which asks the pager for the page it is already on.
                RadioButton rb = (RadioButton) tabs.getChildAt(position);
                rb.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabs.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(pager, group, checkedId));

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setItemDetail(ItemDetail itemDetail) {
        super.setItemDetail(itemDetail);
        // The adapter exists only after onCreateView, so a detail set earlier is picked up when
        // getItem first builds the pages.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps tab ids to page indexes 0 to 2; any other id leaves the pager where it is.
     */
    static void onTabChecked(ViewPager pager, RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.item_introduction:
                pager.setCurrentItem(0);
                break;
            case R.id.specifications:
                pager.setCurrentItem(1);
                break;
            case R.id.packaging_and_aftermarket:
                pager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Child pages are built on demand from the fragment's current item detail.
     */
    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {
        FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseItemDetailFragment fragment;
            switch (position) {
                case 0:
                    fragment = new IntroductionFragment();
                    // Each page receives the detail through setItemDetail, which also triggers its
                    // load().
                    fragment.setItemDetail(getItemDetail());
                    break;
                case 1:
                    fragment = new SpecificationsFragment();
                    fragment.setItemDetail(getItemDetail());
                    break;
                case 2:
                    fragment = new PackagingAndAftermarketFragment();
                    fragment.setItemDetail(getItemDetail());
                    break;
                // Not reached while getCount returns 3; positions outside 0 to 2 have no page.
                default:
                    return null;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Always POSITION_NONE, so notifyDataSetChanged discards every page and getItem rebuilds
         * it with the new item detail instead of reusing a stale fragment.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}

/*
 * Shows the user's orders as three swipeable tabs: all, unpaid and not yet received. Each tab is
 * an OrdersFragment. The adapter's position picks the order type passed in that fragment's
 * arguments. The caller picks the starting tab with open() using the TAB_ constants, which equal
 * the pager positions.
 */
package com.p3c1000.app.activities.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ToolbarActivity;

public class OrdersActivity extends ToolbarActivity {

    private static final String EXTRA_TAB_ID = "extra_tab_id";

    /**
     * These values are used directly as ViewPager positions, so their order must match getItem and
     * getPageTitle.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_UNPAID = 1;
    public static final int TAB_UNRECEIPTED = 2;

    public static void open(Context context, int tabId) {
        Intent intent = new Intent(context, OrdersActivity.class);
        intent.putExtra(EXTRA_TAB_ID, tabId);
        // CLEAR_TOP drops any activities stacked above an existing instance, such as an order
        // detail screen, when the list is reopened.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_orders));
        setContentView(R.layout.activity_orders);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // A limit of 2 keeps all three pages alive, so switching tabs does not recreate fragments
        // and reload their lists.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // Jumps to the requested tab without animation, and falls back to the all-orders tab when
        // no extra is given.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_TAB_ID, 0), false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean res = super.onCreateOptionsMenu(menu);
        useCompactMenu();
        return res;
    }

    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {

        FragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            OrdersFragment fragment = new OrdersFragment();
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    // Tab positions 0 to 2 map to order types 1 to 3. A position outside this
                    // range would produce a fragment with no order type argument.
                    bundle.putInt("argument_order_type", 1);
                    break;
                case 1:
                    bundle.putInt("argument_order_type", 2);
                    break;
                case 2:
                    bundle.putInt("argument_order_type", 3);
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages, instead
            // of keeping the existing fragments.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Context context = OrdersActivity.this;
            switch (position) {
                case 0: return context.getResources().getString(R.string.all_orders_2);
                case 1: return context.getResources().getString(R.string.unpaid_order);
                case 2: return context.getResources().getString(R.string.unreceipted_order);
            }
            return "";
        }
    }
}

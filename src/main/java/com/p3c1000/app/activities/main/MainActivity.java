/*
 * Hosts the four main tabs (home, categories, cart, mine) in a pager whose positions 0 to 3 match
 * both the fragment adapter and the radio buttons. Radio clicks move the pager, and the pager's
 * page-selected callback checks the matching radio button, so the two stay in step. Other screens
 * reach a tab through open(), which arrives in onNewIntent and changeTab. On create it also
 * decides whether to show the intro guide and sets up the chat helper, and it routes permission
 * results for chat and the answers page.
 */
package com.p3c1000.app.activities.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseActivity;
import com.p3c1000.app.activities.common.WebViewActivity;
import com.p3c1000.app.activities.main.cart.CartFragment;
import com.p3c1000.app.activities.main.categories.CategoriesFragment;
import com.p3c1000.app.activities.main.home.HomeFragment;
import com.p3c1000.app.activities.main.mine.MineFragment;
import com.p3c1000.app.core.Preferences;
import com.p3c1000.app.utils.BuildUtils;
import com.p3c1000.app.utils.MeiqiaManager;
import com.p3c1000.app.views.NonSwipeableViewPager;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preference key holding the version code seen at the last launch, compared in
     * showGuideIfNeeded.
     */
    private static final String VERSION_CODE = "version_code";
    public static final String EXTRA_CATEGORY_ID = "extra_category_id";
    public static final String EXTRA_TAB_ID = "extra_tab_id";
    public static final int TAB_ID_HOME = 0;
    public static final int REQUEST_MEIQIA_WRITE_EXTERNAL_STORAGE = 1;
    public static final int REQUEST_ANSWERS_ACCESS_FINE_LOCATION = 2;

    // private fields.
    private NonSwipeableViewPager viewPager;
    private RadioButton homeRadioButton;
    private RadioButton categoriesRadioButton;
    private RadioButton cartRadioButton;
    private RadioButton mineRadioButton;

    // private methods.
    private void checkTab(int tabId) {
        // The array order must match pager positions; an index outside 0..3 throws, but the only
        // caller passes adapter positions.
        RadioButton[] radioButtons = new RadioButton[]{homeRadioButton, categoriesRadioButton,
                cartRadioButton, mineRadioButton};
        radioButtons[tabId].setChecked(true);
    }

    public static void open(Context context, int tabId) {
        open(context, tabId, null);
    }

    public static void open(Context context, int tabId, Bundle args) {
        Intent intent = new Intent(context, MainActivity.class);
        // Extras from args are copied after the tab id, so an args bundle carrying EXTRA_TAB_ID
        // replaces the value passed as tabId.
        intent.putExtra(EXTRA_TAB_ID, tabId);
        if (args != null) {
            intent.putExtras(args);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void showGuideIfNeeded() {
        int versionCode = BuildUtils.getVersionCode(this);
        int previousVersionCode = Preferences.getInt(this, VERSION_CODE);
        // Example: a stored 5 and a current 6 shows the guide and stores 6, so the next launch
        // compares 6 with 6 and skips it; the guide shows once per version upgrade.
        if (previousVersionCode < versionCode) {
            GuideActivity.show(this);
        }
        Preferences.set(this, VERSION_CODE, versionCode);
    }

    // public methods.
    public void changeTab(int tabId) {
        // The bound uses the pager's attached child views rather than the adapter count; with
        // offscreen limit 3 all four pages stay attached. A missing extra arrives as -1 and is
        // ignored here.
        if (tabId < 0 || tabId >= viewPager.getChildCount()) {
            return;
        }
        viewPager.setCurrentItem(tabId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home:
                // No smooth scroll, so tapping a tab jumps straight there instead of sliding
                // across the pages in between.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.categories:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.cart:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.mine:
                viewPager.setCurrentItem(3, false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set; the guide activity is started on top of this one, which
        // keeps building underneath.
        showGuideIfNeeded();
        setContentView(R.layout.activity_main);
        viewPager = (NonSwipeableViewPager) findViewById(R.id.pager);
        homeRadioButton = (RadioButton) findViewById(R.id.home);
        categoriesRadioButton = (RadioButton) findViewById(R.id.categories);
        cartRadioButton = (RadioButton) findViewById(R.id.cart);
        mineRadioButton = (RadioButton) findViewById(R.id.mine);

        homeRadioButton.setOnClickListener(this);
        categoriesRadioButton.setOnClickListener(this);
        cartRadioButton.setOnClickListener(this);
        mineRadioButton.setOnClickListener(this);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()));
        // Keeps the three tab fragments that are not shown alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                checkTab(position);
            }
        });
        MeiqiaManager.initialize(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see these extras rather than the
        // launch ones.
        setIntent(intent);
        int tabId = intent.getIntExtra(EXTRA_TAB_ID, -1);
        changeTab(tabId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_MEIQIA_WRITE_EXTERNAL_STORAGE:
                // Chat opens only when the first requested permission was granted; a denied or
                // cancelled request leaves it closed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager
                        .PERMISSION_GRANTED) {
                    MeiqiaManager.startChatActivity(this);
                }
                break;
            case REQUEST_ANSWERS_ACCESS_FINE_LOCATION:
                // The answers page opens whatever the grant result was.
                WebViewActivity.open(this, getString(R.string.answers), "https://h5.shop" +
                        ".example/h5/Answer", false);
                break;
        }
    }

    // inner classes.
    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {

        // constructors.
        FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // public methods.
        @Override
        public int getCount() {
            // Fixed at four to match checkTab's radio buttons and the ids handled in onClick.
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for positions outside 0..3, which a count of four never asks for.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new CategoriesFragment();
                    break;
                case 2:
                    fragment = new CartFragment();
                    break;
                case 3:
                    fragment = new MineFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild its pages whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }
    }
}

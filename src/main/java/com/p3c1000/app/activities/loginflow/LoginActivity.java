/*
 * Shows the login and register pages in a two-page ViewPager and switches between them when either
 * fragment asks. On the register page, both back and the close button return to login. On the
 * login page they finish the activity with a slide-out animation. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, finishes the activity when the
 * account-bound action from BindWechatAccountActivity arrives.
 */
package com.p3c1000.app.activities.loginflow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseActivity;
import com.p3c1000.app.views.ViewPagerIndicator;

public class LoginActivity extends BaseActivity implements LoginFragment.OnRegisterClickedListener, RegisterFragment.OnLoginClickedListener {
    private static final int INDEX_LOGIN = 0;
    private static final int INDEX_REGISTER = 1;

    ViewPager pager;
    /**
     * Kept so the page-change listener can refill the phone; both getItem and instantiateItem set
     * it to the current login page instance.
     */
    LoginFragment loginFragment;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.p3c1000.app.ACTION_WECHAT_ACCOUNT_BOUND".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * FragmentStatePagerAdapter saves and restores its page fragments, so the listeners are
     * attached both when pages are made and when they are restored.
     */
    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {
        FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case INDEX_LOGIN:
                    loginFragment = new LoginFragment();
                    loginFragment.setOnRegisterClickedListener(LoginActivity.this);
                    return loginFragment;

                case INDEX_REGISTER:
                    RegisterFragment rf = new RegisterFragment();
                    rf.setOnLoginClickedListener(LoginActivity.this);
                    return rf;
            }

            // Not reached while getCount returns 2.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page restored from saved state does not come through getItem, so it is wired here.
            Object page = super.instantiateItem(container, position);
            if (page instanceof LoginFragment) {
                loginFragment = (LoginFragment) page;
                loginFragment.setOnRegisterClickedListener(LoginActivity.this);
            } else if (page instanceof RegisterFragment) {
                ((RegisterFragment) page).setOnLoginClickedListener(LoginActivity.this);
            }
            return page;
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on a data-set change, so pages
         * are rebuilt rather than reused.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onBackPressed() {
        if (pager.getCurrentItem() == INDEX_REGISTER) {
            // Passing false switches pages at once, without the scroll animation.
            pager.setCurrentItem(INDEX_LOGIN, false);
            return;
        }

        super.onBackPressed();
        overridePendingTransition(0, R.anim.dialog_slide_out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        pager = (ViewPager) findViewById(R.id.pager);
        final FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the left-hand page currently in view, so this runs on
                // each scroll callback while the login page is on the left, including a drag back
                // from register.
                if (position == INDEX_LOGIN) {
                    // After switching from register page to login page
                    // we need to fill recently used account information to the phone EditText
                    loginFragment.setDefaultPhone();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.pager_indicator);
        indicator.bind(pager);

        findViewById(R.id.close).setOnClickListener(v -> {
            if (pager.getCurrentItem() == 0) {
                finish();
                overridePendingTransition(0, R.anim.dialog_slide_out_to_bottom);
            } else {
                pager.setCurrentItem(INDEX_LOGIN, false);
            }
        });

        // Stays registered for the life of the activity, so a successful bind in
        // BindWechatAccountActivity also closes the login screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.p3c1000.app.ACTION_WECHAT_ACCOUNT_BOUND"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onLoginClicked() {
        pager.setCurrentItem(INDEX_LOGIN, false);
    }

    @Override
    public void onRegisterClicked() {
        pager.setCurrentItem(INDEX_REGISTER, false);
    }
}

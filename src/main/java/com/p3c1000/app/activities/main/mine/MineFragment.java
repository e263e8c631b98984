/*
 * Shows the account tab of the main screen: a header with avatar and masked phone or a login
 * prompt, order badges, a coupon count, and shortcuts to orders, favorites, history, coupons, help
 * and insurance. onCreateView binds the views and routes most taps to onClick, which sends every
 * shortcut except settings and help through a login check first. Each onResume draws the cached
 * profile from Accounts at once, then asks the server for a fresh one and redraws when it arrives.
 * setUserVisibleHint recolors the status bar while this tab is shown.
 */
package com.p3c1000.app.activities.main.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.account.AccountActivity;
import com.p3c1000.app.activities.account.SettingsActivity;
import com.p3c1000.app.activities.common.BaseFragment;
import com.p3c1000.app.activities.item.BrowseHistoriesActivity;
import com.p3c1000.app.activities.item.FavoritesActivity;
import com.p3c1000.app.activities.item.InsuranceListActivity;
import com.p3c1000.app.activities.order.OrdersActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.core.Intents;
import com.p3c1000.app.models.Profile;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.FormatUtils;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;

import java.util.Locale;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bound in onCreateView and read by setUp; both badges start hidden until a logged-in profile
     * reports counts.
     */
    ImageView avatarView;
    TextView accountOrLoginView;
    TextView unpaidCountView;
    TextView unreceiptedCountView;
    TextView couponsView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        avatarView = (ImageView) rootView.findViewById(R.id.avatar);
        accountOrLoginView = (TextView) rootView.findViewById(R.id.account_or_login);
        unpaidCountView = (TextView) rootView.findViewById(R.id.pending_payments_badge);
        unreceiptedCountView = (TextView) rootView.findViewById(R.id.pending_receipts_badge);

        ImageView settingsView = (ImageView) rootView.findViewById(R.id.settings);
        ViewUtils.tint(settingsView, ContextCompat.getColor(getContext(), R.color.white));
        // This listener lasts only until setUp runs in onResume, which replaces it with a lambda
        // that opens the account screen or the login screen.
        avatarView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        rootView.findViewById(R.id.all_orders).setOnClickListener(this);
        rootView.findViewById(R.id.pending_payments_container).setOnClickListener(this);
        rootView.findViewById(R.id.pending_receipts_container).setOnClickListener(this);
        rootView.findViewById(R.id.favorites).setOnClickListener(this);
        rootView.findViewById(R.id.browse_histories).setOnClickListener(this);
        couponsView = (TextView) rootView.findViewById(R.id.coupons);
        couponsView.setOnClickListener(this);
        rootView.findViewById(R.id.help).setOnClickListener(this);
        rootView.findViewById(R.id.insurance).setOnClickListener(this);
        // Hidden up front so no empty badge flashes before setUp knows the counts.
        unreceiptedCountView.setVisibility(View.GONE);
        unpaidCountView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws from the stored profile right away, so the screen is filled while the network call
        // below is still pending.
        setUp();
        getProfile();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.account_or_login:
                Intents.startLoginActivity(getActivity());
                break;
            case R.id.pending_payments_container:
                // Each order entry opens OrdersActivity with a different second value, and only
                // for a logged-in user.
                if (ensureLoggedIn()) {
                    OrdersActivity.open(getActivity(), 1);
                }
                break;
            case R.id.pending_receipts_container:
                if (ensureLoggedIn()) {
                    OrdersActivity.open(getActivity(), 2);
                }
                break;
            case R.id.all_orders:
                if (ensureLoggedIn()) {
                    OrdersActivity.open(getActivity(), 0);
                }
                break;
            case R.id.favorites:
                if (ensureLoggedIn()) {
                    startActivity(new Intent(getActivity(), FavoritesActivity.class));
                }
                break;
            case R.id.browse_histories:
                if (ensureLoggedIn()) {
                    startActivity(new Intent(getActivity(), BrowseHistoriesActivity.class));
                }
                break;
            case R.id.coupons:
                if (ensureLoggedIn()) {
                    CouponsActivity.open(getActivity());
                }
                break;
            case R.id.help:
                startActivity(new Intent(getActivity(), HelpCategoriesActivity.class));
                break;
            case R.id.insurance:
                if (ensureLoggedIn()) {
                    startActivity(new Intent(getActivity(), InsuranceListActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when a session exists; otherwise it starts the login screen and returns false,
     * so the caller skips its navigation.
     */
    private boolean ensureLoggedIn() {
        if (!Accounts.isLoggedIn(getActivity())) {
            Intents.startLoginActivity(getActivity());
            return false;
        }
        return true;
    }

    /**
     * Sends the stored access token to the server; on an ok response the parsed Profile replaces
     * the stored one and setUp redraws. A response that is not ok changes nothing, and a network
     * failure only shows a toast.
     */
    private void getProfile() {
        Requests.getProfileDetail(Accounts.getAccessToken(getActivity()),
                response -> {
                    // A fragment that has left its activity by now has nothing to show it on.
                    if (getActivity() == null) return;
                    ResponseParser responseParser = new ResponseParser(response);
                    if (responseParser.isOk()) {
                        JSONObject dataObject = responseParser.getData();
                        Profile profile = Profile.parse(dataObject);
                        Accounts.setProfile(getActivity(), profile);
                        setUp();
                    }
                },
                e -> Toasts.showNetworkError(getActivity(), e));
    }

    /**
     * Colors and resizes, in dip, the text from the first start character through the first end
     * character, inclusive. For "Coupons (3)", begin is 8 and last is 10 + 1 = 11, so "(3)" is
     * styled. Both characters must be present; a missing one gives index -1 and setSpan rejects
     * the range.
     */
    private void setTextViewSectionColor(String content, char start, char end, int color, int size, TextView tv) {
        int begin = content.indexOf(start);
        int last = content.indexOf(end) + 1;
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        style.setSpan(new ForegroundColorSpan(color), begin, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(size, true), begin, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
    }

    /**
     * Safe to call repeatedly: every branch sets text, badge visibility and the avatar listener,
     * so a logout or login since the last call is fully reflected.
     */
    private void setUp() {
        if (Accounts.isLoggedIn(getActivity())) {
            Profile profile = Accounts.getProfile(getActivity());
            accountOrLoginView.setText(FormatUtils.getHiddenPhone(profile.getPhone()));
            // Leaves the login listener set in the logged-out branch in place but stops taps from
            // reaching it.
            accountOrLoginView.setClickable(false);
            unpaidCountView.setText(String.valueOf(profile.getUnpaidCount()));
            unreceiptedCountView.setText(String.valueOf(profile.getUnreceiptedCount()));
            // With zero valid coupons the plain label is used, so no empty "(0)" section is
            // styled.
            if (profile.getValidCouponCount() > 0) {
                String content = String.format(Locale.CHINA, getActivity().getString(R.string.coupons_count), profile.getValidCouponCount());
                setTextViewSectionColor(content, '(', ')', ContextCompat.getColor(getActivity(), R.color.text_light_2), 12, couponsView);
            } else {
                couponsView.setText(R.string.coupons);
            }
            // Badges show only for counts above zero; a count of 0 hides its badge even though its
            // text was set.
            unpaidCountView.setVisibility(profile.getUnpaidCount() > 0 ? View.VISIBLE : View.GONE);
            unreceiptedCountView.setVisibility(profile.getUnreceiptedCount() > 0 ? View.VISIBLE : View.GONE);
            avatarView.setImageResource(profile.getGenderImageResource());
            avatarView.setOnClickListener((View view) -> startActivity(new Intent(getActivity(), AccountActivity.class)));
        } else {
            accountOrLoginView.setText(R.string.login_and_register);
            accountOrLoginView.setOnClickListener((View view) -> Intents.startLoginActivity(getActivity()));
            unreceiptedCountView.setVisibility(View.GONE);
            unpaidCountView.setVisibility(View.GONE);
            couponsView.setText(R.string.coupons);
            avatarView.setImageResource(R.drawable.ic_unknown_gender);
            avatarView.setOnClickListener((View view) -> Intents.startLoginActivity(getActivity()));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is attached getActivity() is null, and the pager may set this hint
        // before then.
        if (isAdded()) {
            // The light status bar flag needs API 23, so older devices keep the default bar.
            if (Build.VERSION.SDK_INT >= 23) {
                Window window = getActivity().getWindow();
                if (isVisibleToUser) {
                    window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.status_bar_mine));
                    // Passing 0 clears every system UI flag, including the light status bar flag,
                    // so the icons turn light over this tab's own bar color.
                    window.getDecorView().setSystemUiVisibility(0);
                } else {
                    // Restores the shared bar color and dark icons for the other tabs.
                    window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.status_bar));
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
    }
}

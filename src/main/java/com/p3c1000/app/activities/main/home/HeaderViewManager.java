/*
 * Builds and drives the home screen header: a looping image banner, a rotating headline ticker,
 * fixed channel shortcuts, and six advertisement grids with their "more" buttons. The owner calls
 * refresh with advertisement groups. That clears every registered grid, sends group 0 to the
 * banner and groups 1 to 6 into the grid layout bound to the same id during construction, and
 * keeps the list for later "more" taps. startSwitcher shows headlines and posts a timed task on
 * the switcher, and pauseTurning stops or resumes the banner. Every clickable view shares this one
 * listener, which routes by view id and, failing that, by the tag object a fill step attached.
 */
package com.p3c1000.app.activities.main.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.WebViewActivity;
import com.p3c1000.app.activities.item.ItemDetailActivity;
import com.p3c1000.app.activities.main.home.headline.HeadlineDetailActivity;
import com.p3c1000.app.activities.main.home.headline.HeadlinesActivity;
import com.p3c1000.app.activities.search.ItemsActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.core.Intents;
import com.p3c1000.app.models.AdvertisementGroup;
import com.p3c1000.app.models.Headline;
import com.p3c1000.app.models.SearchOptions;
import com.p3c1000.app.utils.ImageUtils;
import com.p3c1000.app.utils.SnackBars;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.views.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The context must be an Activity for the repair and answers taps, because onClick casts it to one
 * for login and permission requests.
 */
class HeaderViewManager implements View.OnClickListener {

    /**
     * Delay in milliseconds between automatic banner page turns, used both when a banner starts
     * and when turning resumes.
     */
    private static final int BANNER_SWITCH_INTERVAL = 3000;

    /**
     * Delay in milliseconds between headline changes; each TextSwitchTask run reposts itself after
     * this delay.
     */
    private static final int HEADLINE_SWITCH_INTERVAL = 2000;

    private final Context context;

    private final View headerView;

    private HomeBanner banner;

    private ViewPagerIndicator viewPagerIndicator;

    private View headlinesBar;

    private TextSwitcher headlines;

    /**
     * The task currently posted on the switcher, kept so startSwitcher can remove it before
     * posting a new one; null until headlines are first shown.
     */
    private TextSwitchTask textSwitchTask;

    private TextView accessoriesRecommendedMoreView;
    private TextView goodsTogetherMoreView;
    private TextView intelligentLifeMoreView;
    private TextView maintenanceMarketMoreView;
    private TextView sellerMobileMoreView;

    /**
     * Maps advertisement group ids 1 to 6 to the header layout holding that group's image views;
     * filled once in initViews.
     */
    private SparseArray<ViewGroup> advertisementViewGroups = new SparseArray<>();

    /**
     * Last list given to refresh, which matchMoreAddress searches; it is null until the first
     * refresh.
     */
    private List<AdvertisementGroup> groups;

    HeaderViewManager(Context context, View headerView) {
        this.context = context;
        this.headerView = headerView;
        initViews();
    }

    /**
     * A view id not found in the header stores null, which both the fill and clear steps skip.
     */
    private void bindAdvertisementGroup(@AdvertisementGroup.AdvertisementType int adType, @IdRes int layoutResId) {
        bindAdvertisementGroup(adType, (ViewGroup) headerView.findViewById(layoutResId));
    }

    private void bindAdvertisementGroup(@AdvertisementGroup.AdvertisementType int adType, ViewGroup layout) {
        advertisementViewGroups.put(adType, layout);
    }

    /**
     * Resets every bound layout, so slots that the next data set leaves unfilled show neither a
     * stale image nor a stale click target.
     */
    private void clearAdvertisementViewGroup() {
        int len = advertisementViewGroups.size();
        for (int i = 0; i < len; i++) {
            ViewGroup group = advertisementViewGroups.valueAt(i);
            clearAdvertisements(group);
        }
    }

    private void clearAdvertisements(@Nullable ViewGroup layout) {
        // Hidden or missing layouts are skipped, matching fillAdvertisements, so only slots that
        // could have been filled get reset.
        if (layout == null || layout.getVisibility() != View.VISIBLE) return;
        List<SimpleDraweeView> imageViews = getImageViews(layout);
        for (int i = 0; i < imageViews.size(); i++) {
            SimpleDraweeView imageView = imageViews.get(i);
            // Loading an empty URI blanks the image at its measured size. Dropping the tag makes a
            // later tap on this slot fall through to the developing snackbar in onClick, since the
            // click listener stays attached.
            ImageUtils.setImageUri(imageView, Uri.EMPTY, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
            imageView.setTag(null);
        }
    }

    private void fillAdvertisements(@Nullable ViewGroup layout, AdvertisementGroup adGroup) {
        if (layout == null || layout.getVisibility() != View.VISIBLE) return;
        List<SimpleDraweeView> imageViews = getImageViews(layout);
        List<AdvertisementGroup.Advertisement> ad = adGroup.getAdvertisements();
        // Fills only the smaller of the two counts: 3 ads and 5 image views fill views 0 to 2,
        // while views 3 and 4 keep the blank image set by the clear step.
        int limit = adGroup.getAdvertisements().size() < imageViews.size()
                        ? adGroup.getAdvertisements().size() : imageViews.size();
        for (int i = 0; i < limit; i++) {
            SimpleDraweeView imageView = imageViews.get(i);
            ImageUtils.setImageUri(
                    imageView,
                    Uri.parse(ad.get(i).getImageUrl()),
                    imageView.getMeasuredWidth(),
                    imageView.getMeasuredHeight()
            );
            // The advertisement itself is the tag, so onClick can tell which ad was tapped.
            imageView.setTag(ad.get(i));
            imageView.setOnClickListener(this);
        }
    }

    private void fillAdvertisements(List<AdvertisementGroup> adGroups) {
        // Stored before filling, so later "more" taps act on this data set.
        groups = adGroups;
        clearAdvertisementViewGroup();
        for (AdvertisementGroup adGroup : adGroups) {
            // Id 0 feeds the banner and ids 1 to 6 feed the grid bound to the same id. Any other
            // id is ignored.
            switch (adGroup.getId()) {
                case 0:
                    startBanner(adGroup);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    int adType = adGroup.getId();
                    fillAdvertisements(getAdvertisementViewGroup(adType), adGroup);
                    break;
            }
        }
    }

    private ViewGroup getAdvertisementViewGroup(@AdvertisementGroup.AdvertisementType int adType) {
        return advertisementViewGroups.get(adType);
    }

    /**
     * Collects image views depth-first in child order, and this order decides which ad lands in
     * which slot. Nested groups are searched only when visible, but image views that are direct
     * children are taken whatever their visibility.
     */
    private List<SimpleDraweeView> getImageViews(ViewGroup parent) {
        List<SimpleDraweeView> imageViews = new ArrayList<>();
        for (int i = 0, len = parent.getChildCount(); i < len; i++) {
            View view = parent.getChildAt(i);
            if (view instanceof ViewGroup) {
                if (view.getVisibility() == View.VISIBLE) {
                    imageViews.addAll(getImageViews((ViewGroup) view));
                }
            } else if (view instanceof SimpleDraweeView) {
                imageViews.add((SimpleDraweeView) view);
            }
        }
        return imageViews;
    }

    private void initViews() {
        banner = (HomeBanner) headerView.findViewById(R.id.banner);
        viewPagerIndicator = (ViewPagerIndicator) headerView.findViewById(R.id.banner_pager_indicator);
        headlinesBar = headerView.findViewById(R.id.headline_bar);
        headlines = (TextSwitcher) headerView.findViewById(R.id.headlines);
        headlines.setOnClickListener(this);
        headlines.setInAnimation(AnimationUtils.loadAnimation(context, (R.anim.headline_switch_in)));
        headlines.setOutAnimation(AnimationUtils.loadAnimation(context, (R.anim.headline_switch_out)));
        // The factory must be set before any setText call, because the switcher builds its two
        // child text views from it.
        headlines.setFactory(() -> View.inflate(context, R.layout.item_headline_title, null));
        headerView.findViewById(R.id.channel_syrazo_area).setOnClickListener(this);
        headerView.findViewById(R.id.channel_brand_mobile).setOnClickListener(this);
        headerView.findViewById(R.id.channel_intelligent_hardware).setOnClickListener(this);
        headerView.findViewById(R.id.channel_accessories_recommend).setOnClickListener(this);
        headerView.findViewById(R.id.channel_answers).setOnClickListener(this);
        headerView.findViewById(R.id.channel_repair).setOnClickListener(this);
        headerView.findViewById(R.id.headline_more).setOnClickListener(this);
        maintenanceMarketMoreView = (TextView) headerView.findViewById(R.id.maintenance_market_more);
        maintenanceMarketMoreView.setOnClickListener(this);
        goodsTogetherMoreView = (TextView) headerView.findViewById(R.id.goods_together_more);
        goodsTogetherMoreView.setOnClickListener(this);
        sellerMobileMoreView = (TextView) headerView.findViewById(R.id.seller_mobile_more);
        sellerMobileMoreView.setOnClickListener(this);
        intelligentLifeMoreView = (TextView) headerView.findViewById(R.id.intelligent_life_more);
        intelligentLifeMoreView.setOnClickListener(this);
        accessoriesRecommendedMoreView = (TextView) headerView.findViewById(R.id.accessories_recommended_more);
        accessoriesRecommendedMoreView.setOnClickListener(this);

        // These ids match the group ids routed in fillAdvertisements and those passed to
        // matchMoreAddress; group 1 has no "more" button.
        bindAdvertisementGroup(
                1,
                R.id.home_ad_marketing
        );
        bindAdvertisementGroup(
                2,
                R.id.home_maintenance_market
        );
        bindAdvertisementGroup(
                3,
                R.id.home_goods_together
        );
        bindAdvertisementGroup(
                4,
                R.id.home_seller_mobile
        );
        bindAdvertisementGroup(
                5,
                R.id.home_intelligent_life
        );
        bindAdvertisementGroup(
                6,
                R.id.home_accessories_recommended
        );
    }

    /**
     * Acts on every group with the matching id and shows the button only when that group allows
     * it. A group with an ad type of 0 treats the address as a category id. Any other type needs a
     * web URL, or a toast is shown. Calling this before the first refresh fails because groups is
     * still null.
     * Such a call returns without acting.
     */
    private void matchMoreAddress(int adType, TextView view) {
        if (groups == null) return;
        for (AdvertisementGroup adGroup : groups) {
            if (adGroup.getId() == adType) {
                // A group without show-more does nothing on tap and leaves the button's visibility
                // unchanged.
                if (adGroup.getHasShowMore()) {
                    view.setVisibility(View.VISIBLE);
                    if (adGroup.getMoreAddress() != null) {
                        if (adGroup.getAdType() == 0) {
                            SearchOptions options = new SearchOptions();
                            options.setSearchSyrazoOnly(false);
                            options.setCategoryId(adGroup.getMoreAddress());
                            context.startActivity(ItemsActivity.newSearchIntent(context, options));
                        } else {
                            if (Patterns.WEB_URL.matcher(adGroup.getMoreAddress()).matches()) {
                                WebViewActivity.open(context, null, adGroup.getMoreAddress());
                            } else {
                                Toasts.show(context, context.getString(R.string.invalid_url));
                            }
                        }
                    } else {
                        Toasts.show(context, context.getString(R.string.more_address_not_available));
                    }
                }
            }
        }

    }

    private void startBanner(AdvertisementGroup adGroup) {
        if (adGroup.getAdvertisements() != null) {
            // Sorted in place before paging, so the banner order follows the advertisements'
            // natural ordering rather than the order they arrived in.
            Collections.sort(adGroup.getAdvertisements());
        }
        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, adGroup.getAdvertisements());

        // The start position is a multiple of the ad count, so taken modulo the count it is index
        // 0: with 4 ads it is 600, and 600 mod 4 is 0.
        banner.setcurrentitem(adGroup.getAdvertisements().size() * 150);
        // The indicator is sized by the adapter's real ad count, not by the large looping page
        // range.
        viewPagerIndicator.bind(banner.getViewPager(), banner.getViewPager().getAdapter().getRealCount());

        // A single ad neither turns, loops nor swipes, so one image stays put; two or more turn
        // every BANNER_SWITCH_INTERVAL ms and can be swiped.
        if (adGroup.getAdvertisements().size() > 1) {
            banner.startTurning(BANNER_SWITCH_INTERVAL);
            banner.setCanLoop(true);
            banner.setManualPageable(true);
        } else {
            banner.stopTurning();
            banner.setCanLoop(false);
            banner.setManualPageable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.channel_syrazo_area: {
                SearchOptions searchOptions = new SearchOptions();
                searchOptions.setSearchSyrazoOnly(true);
                context.startActivity(ItemsActivity.newSearchIntent(context, searchOptions));
                break;
            }
            case R.id.channel_brand_mobile: {
                SearchOptions searchOptions = new SearchOptions();
                searchOptions.setSearchSyrazoOnly(false);
                searchOptions.setCategoryId("198132422444584960");
                context.startActivity(ItemsActivity.newSearchIntent(context, searchOptions));
                break;
            }
            case R.id.channel_intelligent_hardware: {
                SearchOptions searchOptions = new SearchOptions();
                searchOptions.setSearchSyrazoOnly(false);
                searchOptions.setCategoryId("196406321317941248");
                context.startActivity(ItemsActivity.newSearchIntent(context, searchOptions));
                break;
            }
            case R.id.channel_accessories_recommend: {
                SearchOptions searchOptions = new SearchOptions();
                searchOptions.setSearchSyrazoOnly(false);
                searchOptions.setCategoryId("196412869540843520");
                context.startActivity(ItemsActivity.newSearchIntent(context, searchOptions));
                break;
            }
            case R.id.channel_repair: {
                // Repair needs a signed-in user because the access token is appended to the page
                // URL; otherwise the login screen opens instead.
                if (Accounts.isLoggedIn(context)) {
                    String accessToken = Accounts.getAccessToken(context);
                    String url = "https://m.shop.example/Repair/" + "?token=" + accessToken;
                    WebViewActivity.open(context, null, url, false);
                } else {
                    Intents.startLoginActivity((Activity) context);
                }
                break;
            }
            case R.id.channel_answers: {
                // Without fine location permission, this tap only requests it, with request code
                // 2; the answers page opens only on a tap made after permission is granted.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            2);
                } else {
                    WebViewActivity.open(context, null, "https://h5.shop.example/h5/Answer", false);
                }
                break;
            }
            case R.id.headline_more:
                Intent intent = new Intent(context, HeadlinesActivity.class);
                context.startActivity(intent);
                break;
            // Each "more" button passes the group id bound to its grid in initViews.
            case R.id.maintenance_market_more:
                matchMoreAddress(2, maintenanceMarketMoreView);
                break;
            case R.id.goods_together_more:
                matchMoreAddress(3, goodsTogetherMoreView);
                break;
            case R.id.seller_mobile_more:
                matchMoreAddress(4, sellerMobileMoreView);
                break;
            case R.id.intelligent_life_more:
                matchMoreAddress(5, intelligentLifeMoreView);
                break;
            case R.id.accessories_recommended_more:
                matchMoreAddress(6, accessoriesRecommendedMoreView);
                break;
            default:
                // Views without their own case are told apart by tag: the headline switcher
                // carries the current Headline, and ad images carry their Advertisement. Anything
                // else shows the developing snackbar.
                if (v.getTag() instanceof Headline) {
                    HeadlineDetailActivity.open(context, ((Headline) v.getTag()).getId());
                } else if (v.getTag() instanceof AdvertisementGroup.Advertisement) {
                    AdvertisementGroup.Advertisement advertisement = (AdvertisementGroup.Advertisement) v.getTag();
                    // Implementation type 0 opens inside the app, with id type 0 as an item and 1
                    // as a category search. Type 1 opens the detail URL in a web view, and other
                    // values do nothing.
                    if (advertisement.getImplementationType() == 0) {
                        if (advertisement.getIdType() == 0) {
                            ItemDetailActivity.open(context, advertisement.getId());
                        } else if (advertisement.getIdType() == 1) {
                            context.startActivity(ItemsActivity.newSearchIntent(
                                    context,
                                    SearchOptions.newBuilder().categoryId(advertisement.getId()).categoryName(advertisement.getName()).build())
                            );
                        }
                    } else if (advertisement.getImplementationType() == 1) {
                        WebViewActivity.open(context, null, advertisement.getDetailUrl());
                    }
                } else {
                    SnackBars.showDeveloping(v);
                }
                break;
        }
    }

    /**
     * Pass true to stop automatic turning and false to restart it at the usual interval.
     */
    void pauseTurning(boolean pause) {
        if (pause) {
            banner.stopTurning();
        } else {
            banner.startTurning(BANNER_SWITCH_INTERVAL);
        }
    }

    void refresh(List<AdvertisementGroup> adGroups) {
        fillAdvertisements(adGroups);
    }

    void startSwitcher(List<Headline> headlines) {
        // Removing the pending task first stops an older list from rotating alongside the new one.
        if (textSwitchTask != null) {
            this.headlines.removeCallbacks(textSwitchTask);
        }
        // A null or empty list hides the whole bar and leaves no task posted.
        if (headlines == null || headlines.size() == 0) {
            headlinesBar.setVisibility(View.GONE);
        } else {
            headlinesBar.setVisibility(View.VISIBLE);
            // The first headline shows at once with its tag set for taps; the task shows the next
            // one after the interval.
            this.headlines.setText(headlines.get(0).getTitle());
            this.headlines.setTag(headlines.get(0));
            textSwitchTask = new TextSwitchTask(this.headlines, headlines);
            this.headlines.postDelayed(textSwitchTask, HEADLINE_SWITCH_INTERVAL);
        }
    }

    /**
     * One holder per banner page. createView keeps the image view that UpdateUI then uses to bind
     * one advertisement and route its taps to the shared onClick.
     */
    private class LocalImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<AdvertisementGroup.Advertisement> {

        private SimpleDraweeView image;

        @Override
        public void UpdateUI(Context context, final int position, AdvertisementGroup.Advertisement advertisement) {
            image.setImageURI(Uri.parse(advertisement.getImageUrl()));
            image.setTag(advertisement);
            image.setOnClickListener(HeaderViewManager.this);
        }

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_banner, banner, false);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            return view;
        }
    }

    private final class TextSwitchTask implements Runnable {

        private final TextSwitcher textSwitcher;

        private final List<Headline> items;

        /**
         * Number of switches so far; the headline startSwitcher shows first counts as switch zero.
         */
        private int switchCount;

        TextSwitchTask(TextSwitcher textSwitcher, List<Headline> headlines) {
            this.textSwitcher = textSwitcher;
            items = headlines;
        }

        @Override
        public void run() {
            // Incrementing before the modulo skips index 0, which is already shown: with 3
            // headlines the runs show 1, 2, 0, 1 and so on. items is never empty here, because
            // startSwitcher posts the task only for a non-empty list.
            switchCount++;
            int index = switchCount % items.size();
            textSwitcher.setText(items.get(index).getTitle());
            textSwitcher.setTag(items.get(index));
            // Reposts itself, so it keeps running until startSwitcher removes it.
            textSwitcher.postDelayed(this, HEADLINE_SWITCH_INTERVAL);
        }

    }

}

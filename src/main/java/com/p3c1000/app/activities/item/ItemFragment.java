/*
 * Shows the first page of an item screen. It fetches or receives an item and fills a banner, text,
 * price, services, coupons, promotions and a property summary, then hands the item to a child
 * DetailFragment that fills the second page of a paged scroll view. onResume drives loading,
 * either by requesting the item by id or by taking a parcelled item from the arguments.
 * loadItemDetail then starts the installment and promotion requests, whose callbacks fill their
 * sections later. The fields itemDetail, installment and itemCount are shared by the action bar
 * manager, the property dialog and the click handlers, so each async result pushes the new state
 * to whichever of them exists.
 */
package com.p3c1000.app.activities.item;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseFragment;
import com.p3c1000.app.activities.common.WebViewActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.core.Intents;
import com.p3c1000.app.models.Coupon;
import com.p3c1000.app.models.Installment;
import com.p3c1000.app.models.ItemDetail;
import com.p3c1000.app.models.ItemProperty;
import com.p3c1000.app.models.Promotion;
import com.p3c1000.app.models.ShareContent;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.ShareUtils;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.Validator;
import com.p3c1000.app.utils.ViewUtils;
import com.p3c1000.app.views.CouponsDialog;
import com.p3c1000.app.views.FlowLayout;
import com.p3c1000.app.views.PagedScrollView;
import com.p3c1000.app.views.ShareDialog;
import com.p3c1000.app.views.ViewPagerIndicator;

import java.util.List;
import java.util.Locale;

public class ItemFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key for a parcelled ItemDetail, read by onResume only while no item id has been
     * stored under EXTRA_ITEM_ID.
     */
    public static final String EXTRA_ITEM_DETAIL = "extra_item_detail";

    /**
     * Argument key written by onDestroyView and onSaveInstanceState; once set, every onResume
     * refetches the item by this id instead of using the parcelled one.
     */
    private static final String EXTRA_ITEM_ID = "extra_item_id";

    private PagedScrollView pagedScrollView;

    private OnItemLoadedListener onItemLoadedListener;
    private OnPageSelectedListener onPageSelectedListener;

    private ViewPagerIndicator viewPagerIndicator;

    private ActionBarManager actionBarManager;

    private ItemDetail itemDetail;
    /**
     * Quantity chosen in the property dialog; starts at 1 and is passed to the action bar and the
     * property summary.
     */
    private int itemCount = 1;
    /**
     * Null while an installment request is in flight, or when the server answers with one of the
     * codes handled in getInstallment.
     */
    private Installment installment;

    private DetailFragment detailFragment;

    private View imageLayout;
    private View titlePriceLayout;
    private View couponsPromotionsLayout;
    private View selectPropertiesLayout;

    private ItemBanner banner;
    private TextView name;
    private TextView description;
    private TextView price;
    private FlowLayout services;
    private FlowLayout coupons;
    private View getCouponsLayout;
    private View dividerBetweenCouponsAndPromotions;
    private LinearLayout promotionsListView;
    private View promotionsLayout;
    private TextView selectedProperties;

    private InstallmentViewManager installmentViewManager;

    private ImageView star;

    /**
     * Kept after it is shown so that item and installment results arriving later can be pushed
     * into it while it is still showing.
     */
    private SelectPropertiesAndCountDialog selectPropertiesAndCountDialog;

    public interface OnItemLoadedListener {
        void onItemLoaded(ItemDetail itemDetail);
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    /**
     * Only called for logged-in users; passing null callbacks means the result is ignored.
     */
    private void addBrowseHistory(ItemDetail itemDetail) {
        cancelOnDestroy(
                Requests.addBrowseHistory(
                        Accounts.getAccessToken(getActivity()), itemDetail, null, null));
    }

    /**
     * On success, both the item's flag and the star view's tag are updated, because onClick
     * decides between add and remove from the tag, not from the item.
     */
    private void addStar(final ItemDetail itemDetail) {
        cancelOnDestroy(
                Requests.addStar(
                        Accounts.getAccessToken(getActivity()), itemDetail,
                        object -> {
                            ResponseParser responseParser = new ResponseParser(object);
                            if (responseParser.isOk()) {
                                itemDetail.setStarred(true);
                                star.setImageResource(R.drawable.ic_star_on);
                                // Any non-null tag marks the star as on; the object itself carries
                                // no data.
                                star.setTag(R.id.star_on_tag, new Object());
                            } else {
                                Toasts.showError(getActivity(), responseParser.getErrorCode());
                            }
                        },
                        error -> Toasts.showNetworkError(getActivity(), error)));
    }

    /**
     * Shows only the coupons already held by the loaded item; no request is made, so it must not
     * be called before itemDetail is set.
     */
    private void getCouponListThenShowDialog() {
        CouponsDialog couponsDialog = new CouponsDialog(getActivity());
        couponsDialog.setCoupons(itemDetail.getCoupons());
        couponsDialog.show();
    }

    private void getData(String itemId) {
        getItemDetail(itemId);
    }

    /**
     * Clearing the field first keeps a previous price's installment from reaching the dialog or
     * action bar while the new request runs.
     */
    private void getInstallment(double currentPrice) {
        installment = null;
        showLoadingDialog();
        cancelOnDestroy(Requests.getInstallment(
                currentPrice,
                object -> {
                    hideLoadingDialog();
                    ResponseParser responseParser = new ResponseParser(object);
                    if (responseParser.isOk()) {
                        // This local shadows the field; loadInstallment is what stores it.
                        Installment installment = new Installment(responseParser.getData());
                        loadInstallment(installment);
                    } else {
                        int error = responseParser.getErrorCode();
                        // These three codes are treated as "no installment": the section is bound
                        // with null instead of showing an error toast.
                        switch (error) {
                            case 20003:
                            case 20004:
                            case 20005:
                                loadInstallment(null);
                                break;
                            default:
                                Toasts.showError(getActivity(), error);
                                break;
                        }
                    }
                },
                error -> {
                    hideLoadingDialog();
                    Toasts.showNetworkError(getActivity(), error);
                }
        ));
    }

    /**
     * Shows the loading dialog until either callback runs; on success the whole page is rebuilt by
     * loadItemDetail.
     */
    private void getItemDetail(String itemId) {
        showLoadingDialog();
        cancelOnDestroy(
                Requests.getItemDetail(
                        Accounts.getAccessToken(getActivity()), itemId,
                        object -> {
                            hideLoadingDialog();
                            ResponseParser responseParser = new ResponseParser(object);
                            if (responseParser.isOk()) {
                                loadItemDetail(new ItemDetail(responseParser.getData()));
                            } else {
                                int error = responseParser.getErrorCode();
                                Toasts.showError(getActivity(), error);
                                // On failure the action bar is refreshed with the item still held,
                                // which is null if nothing has loaded yet.
                                if (actionBarManager != null) {
                                    actionBarManager.updateActionBar(
                                            itemDetail,
                                            installment,
                                            itemCount);
                                }
                            }
                        },
                        error -> {
                            hideLoadingDialog();
                            Toasts.showNetworkError(getActivity(), error);
                        })
        );
    }

    /**
     * Requested only for items on shelf that can be sold; results arrive after loadItemDetail has
     * returned.
     */
    private void getPromotions(String itemId) {
        cancelOnDestroy(Requests.getPromotions(
                itemId,
                object -> {
                    ResponseParser responseParser = new ResponseParser(object);
                    if (responseParser.isOk()) {
                        // Parses the raw response object, not responseParser.getData().
                        List<Promotion> promotions = Promotion.parse(object);
                        loadPromotions(promotions);
                    } else {
                        Toasts.showError(getActivity(), responseParser.getErrorCode());
                    }
                },
                error -> Toasts.showNetworkError(getActivity(), error)
        ));
    }

    /**
     * Pushes the result to the open dialog, the action bar and the installment view; null is
     * passed through to all three unchanged.
     */
    private void loadInstallment(Installment installment) {
        this.installment = installment;
        if (selectPropertiesAndCountDialog != null && selectPropertiesAndCountDialog.isShowing()) {
            selectPropertiesAndCountDialog.setInstallment(installment);
        }
        if (actionBarManager != null) {
            actionBarManager.updateActionBar(itemDetail, installment, itemCount);
        }
        installmentViewManager.bindData(installment);
    }

    /**
     * Rebuilds every first-page section from one item and is called both for fresh responses and
     * for the parcelled item. The price is shown before the installment request is started for
     * that same price. Coupon visibility is settled before promotions load, because loadPromotions
     * reads it to decide on the divider.
     */
    private void loadItemDetail(final ItemDetail itemDetail) {
        if (Accounts.isLoggedIn(getActivity())) {
            addBrowseHistory(itemDetail);
        }
        this.itemDetail = itemDetail;
        if (actionBarManager != null) {
            actionBarManager.updateActionBar(itemDetail, installment, itemCount);
        }
        // These sections become visible on the first successful load and are never hidden again
        // here.
        imageLayout.setVisibility(View.VISIBLE);
        titlePriceLayout.setVisibility(View.VISIBLE);
        couponsPromotionsLayout.setVisibility(View.VISIBLE);
        if (selectPropertiesAndCountDialog != null && selectPropertiesAndCountDialog
                .isShowing()) {
            selectPropertiesAndCountDialog.setItemDetail(itemDetail);
        }

        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, itemDetail.getImageUrls());
        // Looping is turned off, so the indicator's real count equals the number of image URLs.
        banner.setCanLoop(false);
        // Tapping page n opens the image viewer at that same index over the full URL list.
        banner.setOnItemClickListener(position ->
                ImageViewerActivity.open(getActivity(), itemDetail.getImageUrls(), position));
        // getRealCount gives the number of images, so the indicator shows one mark per image.
        viewPagerIndicator.bind(banner.getViewPager(), banner.getViewPager().getAdapter()
                .getRealCount());
        // The tag is set in both branches so that a reload after unstarring elsewhere clears a
        // stale tag.
        if (itemDetail.isStarred()) {
            star.setImageResource(R.drawable.ic_star_on);
            star.setTag(R.id.star_on_tag, new Object());
        } else {
            star.setImageResource(R.drawable.ic_star_off);
            star.setTag(R.id.star_on_tag, null);
        }

        name.setText(itemDetail.getName());
        description.setText(itemDetail.getDescription());
        if (Validator.isEmpty(itemDetail.getDescription())) {
            description.setVisibility(View.GONE);
            description.setClickable(false);
        } else {
            description.setVisibility(View.VISIBLE);
            // The description is clickable, but a tap does nothing unless the item also has a
            // description URL.
            description.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(itemDetail.getDescriptionUrl())) {
                    WebViewActivity.open(getActivity(), itemDetail.getDescription(), itemDetail.getDescriptionUrl());
                }
            });
        }

        ViewUtils.styleItemDetailCurrency(getContext(), price, itemDetail.getPrice());
        // Each item load triggers a new installment request, and that request shows the loading
        // dialog again.
        getInstallment(itemDetail.getPrice());

        // Labels are cleared first because the same views are reused when another SKU is loaded.
        services.removeAllViews();
        if (itemDetail.hasServiceLabels()) {
            services.setVisibility(View.VISIBLE);
            for (String service : itemDetail.getServiceLabels()) {
                TextView view = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.item_item_detail_service, services, false);
                view.setText(service);
                services.addView(view);
            }
        } else {
            services.setVisibility(View.GONE);
        }

        coupons.removeAllViews();
        // At most three coupon names are shown inline; with 5 coupons the loop stops at i = 2, and
        // the full list is only in the dialog.
        if (itemDetail.isOnShelf() && itemDetail.hasCoupons()) {
            getCouponsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < Math.min(3, itemDetail.getCoupons().size()); i++) {
                Coupon coupon = itemDetail.getCoupons().get(i);
                TextView view = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.item_item_detail_coupon_title, coupons, false);
                view.setText(coupon.getName());
                coupons.addView(view);
            }
        } else {
            getCouponsLayout.setVisibility(View.GONE);
        }

        // Hidden until loadPromotions finds both coupons and promotions visible; items that skip
        // the promotion request keep it hidden.
        dividerBetweenCouponsAndPromotions.setVisibility(View.GONE);

        if (itemDetail.isOnShelf()) {
            /* 物品可售时获取促销 */
            if (itemDetail.canBeSold()) {
                getPromotions(itemDetail.getId());
            } else {
                promotionsLayout.setVisibility(View.GONE);
            }
            // Reads itemDetail, so it must run after the field is assigned above.
            updateSelectedProperties();
        } else {
            /* 物品已经下架 */
            promotionsLayout.setVisibility(View.GONE);
            selectPropertiesLayout.setVisibility(View.GONE);
        }

        // Runs last, so listeners and DetailFragment see an item whose first page is already
        // filled.
        notifyItemLoaded(itemDetail);
    }

    /**
     * Replaces the rows on each call. An empty list hides the section but leaves any old rows in
     * place, since removal only happens in the non-empty branch.
     */
    private void loadPromotions(List<Promotion> promotions) {
        if (promotions.size() > 0) {
            promotionsLayout.setVisibility(View.VISIBLE);
            promotionsListView.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (final Promotion promotion : promotions) {
                View view = inflater
                        .inflate(R.layout.item_item_detail_promotion, promotionsListView, false);
                // Each promotion row opens the item screen for the promotion's id.
                view.setOnClickListener(v -> {
                    ItemDetailActivity.open(getContext(), promotion.getId());
                });
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView count = (TextView) view.findViewById(R.id.count);
                name.setText(promotion.getName());
                // For example, a gift number of 2 shows as "x2"; Locale.US keeps Western digits.
                count.setText(String.format(Locale.US, "x%d", promotion.getGiftNum()));
                promotionsListView.addView(view);
            }
        } else {
            promotionsLayout.setVisibility(View.GONE);
        }

        if (promotionsLayout.getVisibility() == View.VISIBLE
                && getCouponsLayout.getVisibility() == View.VISIBLE) {
            dividerBetweenCouponsAndPromotions.setVisibility(View.VISIBLE);
        } else {
            dividerBetweenCouponsAndPromotions.setVisibility(View.GONE);
        }
        // Also stores the list on the item, so later consumers of itemDetail can read the
        // promotions.
        if (itemDetail != null) {
            itemDetail.setPromotions(promotions);
        }
    }

    private void notifyItemLoaded(ItemDetail itemDetail) {
        if (onItemLoadedListener != null) {
            onItemLoadedListener.onItemLoaded(itemDetail);
        }

        if (detailFragment != null) {
            detailFragment.setItemDetail(itemDetail);
        }
    }

    /**
     * Listeners are told first, then the page-one reset is applied.
     */
    void notifyPageSelected(int page) {
        if (onPageSelectedListener != null) {
            onPageSelectedListener.onPageSelected(page);
        }
        /* 滚动滚动视图到顶部 */
        if (page == 1) {
            pagedScrollView.scrollToPage(0);
        }
    }

    /**
     * Mirrors addStar: the tag is cleared only after the server confirms, so a failed request
     * leaves the star on.
     */
    private void removeStar(final ItemDetail itemDetail) {
        cancelOnDestroy(
                Requests.removeStar(
                        Accounts.getAccessToken(getActivity()), itemDetail,
                        object -> {
                            ResponseParser responseParser = new ResponseParser(object);
                            if (responseParser.isOk()) {
                                itemDetail.setStarred(false);
                                star.setImageResource(R.drawable.ic_star_off);
                                star.setTag(R.id.star_on_tag, null);
                            } else {
                                Toasts.showError(getActivity(), responseParser.getErrorCode());
                            }
                        },
                        error -> Toasts.showNetworkError(getActivity(), error)));
    }

    /**
     * Requires itemDetail to be set. For example, values "Red" and "XL" with count 2 give "Red XL
     * " followed by the item_count string formatted with 2.
     */
    private void updateSelectedProperties() {
        selectPropertiesLayout.setVisibility(View.VISIBLE);
        StringBuilder propertiesSummaryBuilder = new StringBuilder();
        for (ItemProperty property : itemDetail.getCurrentProperties()) {
            propertiesSummaryBuilder.append(property.getValueName()).append(" ");
        }
        propertiesSummaryBuilder
                .append(String.format(Locale.US, getString(R.string.item_count),
                        itemCount));
        selectedProperties.setText(propertiesSummaryBuilder.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.star:
                // Every case checks itemDetail first, so taps before the first load do nothing.
                if (itemDetail != null) {
                    if (!Accounts.isLoggedIn(getActivity())) {
                        Intents.startLoginActivity(getActivity());
                    } else {
                        // A null tag means not starred; the tag is set only by addStar, removeStar
                        // and loadItemDetail.
                        if (star.getTag(R.id.star_on_tag) == null) {
                            addStar(itemDetail);
                        } else {
                            removeStar(itemDetail);
                        }
                    }
                }
                break;
            case R.id.share:
                if (itemDetail != null) {
                    final ShareDialog dialog = new ShareDialog(getActivity());
                    dialog.setShareContent(ShareContent.newItemDetail(itemDetail));
                    // The dialog shares with the item chosen, then closes itself.
                    dialog.setOnShareListener((dialog1, item, content) -> {
                        ShareUtils.share(getActivity(), item, content);
                        dialog.dismiss();
                    });
                    dialog.show();
                }
                break;
            case R.id.get_coupons_layout:
                if (itemDetail != null) {
                    getCouponListThenShowDialog();
                }
                break;
            case R.id.select_properties:
                if (itemDetail != null) {
                    // A new dialog is built on each tap and seeded with the current item, count
                    // and installment; the field then points at the newest one.
                    selectPropertiesAndCountDialog = new SelectPropertiesAndCountDialog(
                            getActivity());
                    selectPropertiesAndCountDialog.setItemDetail(itemDetail);
                    selectPropertiesAndCountDialog.setItemCount(itemCount);
                    selectPropertiesAndCountDialog.setInstallment(installment);
                    selectPropertiesAndCountDialog.setOnSelectedPropertiesChangedListener(
                            new SelectPropertiesAndCountDialog.OnSelectedPropertiesChangedListener() {
                                @Override
                                public void onCountChanged(int count) {
                                    itemCount = count;
                                    // Installment options stay enabled only for a single unit: a
                                    // count of 2 disables them.
                                    installmentViewManager.setEnabled(count <= 1);
                                    updateSelectedProperties();
                                    // The new count is sent to the action bar together with the
                                    // current installment.
                                    actionBarManager.updateActionBar(itemDetail,
                                            installment,
                                            itemCount);
                                }

                                @Override
                                public void onSelectedPropertiesChanged(
                                        String skuId) {
                                    // The chosen SKU id is loaded as a new item id, and page one
                                    // is scrolled back to its top.
                                    getData(skuId);
                                    pagedScrollView.getPageOne().scrollTo(0, 0);
                                }
                            });
                    selectPropertiesAndCountDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Page one holds the fields found below; page two is a placeholder that the child
        // DetailFragment fills.
        View view = inflater.inflate(R.layout.fragment_item, container, false);
        pagedScrollView = (PagedScrollView) view.findViewById(R.id.scroll_view);
        View pageOne = inflater.inflate(R.layout.layout_item_item,
                pagedScrollView.getContentLayout(),
                false);
        View pageTwo = inflater.inflate(R.layout.item_detail_placeholder,
                pagedScrollView.getContentLayout(),
                false);
        pagedScrollView.setPageOne(pageOne);
        pagedScrollView.setPageTwo(pageTwo);
        pagedScrollView.setOnPageSelectedListener(this::notifyPageSelected);

        // Created here so that notifyItemLoaded can pass the item to it; it stays null until this
        // view is built.
        detailFragment = new DetailFragment();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.item_detail_placeholder, detailFragment)
                .commit();

        imageLayout = view.findViewById(R.id.image_layout);
        titlePriceLayout = view.findViewById(R.id.title_price_layout);
        couponsPromotionsLayout = view.findViewById(R.id.coupons_promotions_layout);
        selectPropertiesLayout = view.findViewById(R.id.select_properties_layout);

        banner = (ItemBanner) view.findViewById(R.id.banner);
        viewPagerIndicator = (ViewPagerIndicator) view.findViewById(R.id.banner_pager_indicator);
        name = (TextView) view.findViewById(R.id.name);
        description = (TextView) view.findViewById(R.id.description);
        price = (TextView) view.findViewById(R.id.price);
        services = (FlowLayout) view.findViewById(R.id.services);
        coupons = (FlowLayout) view.findViewById(R.id.coupons);
        getCouponsLayout = view.findViewById(R.id.get_coupons_layout);
        dividerBetweenCouponsAndPromotions = view.findViewById(R.id
                .divider_between_coupons_and_promotions);
        promotionsListView = (LinearLayout) view.findViewById(R.id.promotions);
        promotionsLayout = view.findViewById(R.id.promotions_layout);
        selectedProperties = (TextView) view.findViewById(R.id.selected_properties);
        LinearLayout installmentLayout = (LinearLayout) view.findViewById(R.id.installment_layout);
        // Binds installment data into the given layout in the item-detail style; bindData and
        // setEnabled act on it later.
        installmentViewManager = new InstallmentViewManager(installmentLayout, InstallmentViewManager
                .STYLE_ITEM_DETAIL);
        star = (ImageView) view.findViewById(R.id.star);
        // These four views share onClick, which switches on the view id.
        star.setOnClickListener(this);
        view.findViewById(R.id.share).setOnClickListener(this);
        view.findViewById(R.id.get_coupons_layout).setOnClickListener(this);
        view.findViewById(R.id.select_properties).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Storing the id makes the next onResume refetch by id, so a rebuilt view shows the item
        // that was last loaded, for example after a SKU change.
        if (itemDetail != null) {
            getArguments().putString(EXTRA_ITEM_ID, itemDetail.getId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the item is reloaded each time the fragment comes back to the
        // foreground.
        Bundle args = getArguments();
        String itemId = args.getString(EXTRA_ITEM_ID);
        if (!TextUtils.isEmpty(itemId)) {
            getData(itemId);
        } else {
            // The parcelled item is read only once; later resumes reuse the field.
            if (itemDetail == null) {
                itemDetail = args.getParcelable(ItemFragment.EXTRA_ITEM_DETAIL);
            }
            loadItemDetail(itemDetail);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Same id stored as in onDestroyView, and written into the arguments rather than outState,
        // so it is there when the fragment is restored.
        if (itemDetail != null) {
            getArguments().putString(EXTRA_ITEM_ID, itemDetail.getId());
        }
    }

    /**
     * Optional; every caller here null-checks it except the count-change callback in onClick.
     */
    public void setActionBarManager(ActionBarManager actionBarManager) {
        this.actionBarManager = actionBarManager;
    }

    public void setOnItemLoadedListener(
            OnItemLoadedListener onItemLoadedListener) {
        this.onItemLoadedListener = onItemLoadedListener;
    }

    public void setOnPageSelectedListener(
            OnPageSelectedListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    /**
     * Banner page holder: createView builds one center-cropped image view per page, and UpdateUI
     * loads that page's URL into it.
     */
    private class LocalImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<String> {
        private SimpleDraweeView image;

        @Override
        public View createView(Context context) {
            image = new SimpleDraweeView(context);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            image.setHierarchy(hierarchy);
            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Each banner item is an image URL string that is parsed into a Uri.
            image.setImageURI(Uri.parse(data));
        }
    }
}

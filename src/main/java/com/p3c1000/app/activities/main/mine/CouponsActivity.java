/*
 * Shows the signed-in user's coupons as one unpaged list fetched with the stored access token. The
 * adapter is built over the coupons field, so getCoupons refills that list in place and then
 * notifies the adapter instead of replacing it. onCreate sets up an empty view with an explore
 * action. Tapping a coupon starts an item search limited to that coupon.
 */
package com.p3c1000.app.activities.main.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ListActivity;
import com.p3c1000.app.activities.main.MainActivity;
import com.p3c1000.app.activities.search.ItemsActivity;
import com.p3c1000.app.adapters.CouponsAdapter;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.Coupon;
import com.p3c1000.app.models.SearchOptions;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;
import com.p3c1000.app.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class CouponsActivity extends ListActivity {
    /**
     * Shared with the adapter, which was given this exact list object, so it must be changed in
     * place rather than reassigned.
     */
    private List<Coupon> coupons = new ArrayList<>();

    private CouponsAdapter adapter;

    /**
     * Each call reloads the whole list. The list is cleared and refilled only on an OK response,
     * so a failed refresh leaves the previous coupons shown beside the error toast.
     */
    private void getCoupons() {
        setRefreshing(true);
        cancelOnDestroy(Requests.getCouponListForUser(Accounts.getAccessToken(this), response -> {
            setRefreshing(false);
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                coupons.clear();
                coupons.addAll(Coupon.parse(parser.getDataArray()));
                adapter.notifyDataSetChanged();
            } else {
                Toasts.showError(this, parser.getErrorCode());
            }
        }, error -> {
            setRefreshing(false);
            Toasts.showNetworkError(this, error);
        }));
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, CouponsActivity.class));
    }

    /**
     * Rows float as cards, with transparent 12dp gaps between items and 16dp padding on all four
     * sides of the list.
     */
    @Override
    protected void onConfigureListView(ListView listView) {
        super.onConfigureListView(listView);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(ViewUtils.pixelOfDp(this, 12));
        int spacing = ViewUtils.pixelOfDp(this, 16);
        listView.setPadding(spacing, spacing, spacing, spacing);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.coupons);

        EmptyView emptyView = enableEmptyView();
        emptyView.setImageResource(R.drawable.ic_no_coupon);
        emptyView.setDescription(R.string.no_coupon_yet);
        emptyView.setActionTitle(R.string.explore_around);

        // Hands the adapter the same coupons list that getCoupons refills later.
        adapter = new CouponsAdapter(this, coupons, null, true, 2);
        setListAdapter(adapter);
        getCoupons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        useCompactMenu();
        return result;
    }

    @Override
    protected void onEmptyViewAction() {
        MainActivity.open(this, 0);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // A position with no item returns null and is ignored. Otherwise the coupon's id and name
        // go into the search options with searchFromCoupons set, and ItemsActivity runs that
        // search.
        Coupon coupon = (Coupon) getListView().getItemAtPosition(position);
        if (coupon != null) {
            startActivity(ItemsActivity.newSearchIntent(this, SearchOptions.newBuilder()
                    .couponId(coupon.getId())
                    .couponName(coupon.getName())
                    .searchFromCoupons(true)
                    .build()));
        }
    }

    @Override
    protected void onRefresh(SwipyRefreshLayoutDirection direction) {
        getCoupons();
    }
}

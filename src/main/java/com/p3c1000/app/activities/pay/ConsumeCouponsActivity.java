/*
 * Lets the user pick one of a shop's coupons for an order being confirmed, or none. Opened by
 * ConfirmOrderAdapter for result with the shop's coupons and the coupon chosen so far; the pick
 * goes back under the same extra, Coupon.EMPTY meaning "do not use".
 */
package com.p3c1000.app.activities.pay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ListActivity;
import com.p3c1000.app.adapters.CouponsAdapter;
import com.p3c1000.app.models.Coupon;
import com.p3c1000.app.utils.ViewUtils;

import java.util.ArrayList;

public class ConsumeCouponsActivity extends ListActivity {

    public static final String EXTRA_TOTAL_COUPONS = "extra_total_coupons";
    public static final String EXTRA_SELECT_COUPON = "extra_select_coupon";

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
        setTitle(R.string.choose_coupon);

        ArrayList<Coupon> coupons = getIntent().getParcelableArrayListExtra(EXTRA_TOTAL_COUPONS);
        Coupon selected = getIntent().getParcelableExtra(EXTRA_SELECT_COUPON);
        // The do-not-use row is a header, so it has no adapter item.
        getListView().addHeaderView(LayoutInflater.from(this)
                .inflate(R.layout.item_coupon_do_not_use, getListView(), false));
        setListAdapter(new CouponsAdapter(this, coupons == null ? new ArrayList<>() : coupons,
                selected, false, CouponsAdapter.MODE_CONSUME));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        useCompactMenu();
        return result;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Object item = getListView().getItemAtPosition(position);
        Coupon coupon = item instanceof Coupon ? (Coupon) item : Coupon.EMPTY;
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECT_COUPON, coupon));
        finish();
    }
}

/*
 * Confirms an order before it is placed: the delivery address, the items grouped per shop as the
 * server prices them, a coupon and a note per shop, and the totals. Submitting places one order per
 * shop; a single order goes straight to the cashier, several go to the unpaid orders list.
 */
package com.p3c1000.app.activities.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.account.AddressesActivity;
import com.p3c1000.app.activities.common.ToolbarActivity;
import com.p3c1000.app.activities.order.OrdersActivity;
import com.p3c1000.app.adapters.ConfirmOrderAdapter;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.Address;
import com.p3c1000.app.models.CartItem;
import com.p3c1000.app.models.ConfirmOrder;
import com.p3c1000.app.models.ConfirmOrderInfo;
import com.p3c1000.app.models.Order;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConfirmOrderActivity extends ToolbarActivity {

    private static final String EXTRA_CART_ITEMS = "extra_cart_items";
    private static final String EXTRA_BUY_IMMEDIATELY = "extra_buy_immediately";
    private static final int REQUEST_PICK_ADDRESS = 1;
    // ConfirmOrderAdapter starts ConsumeCouponsActivity with this code.
    private static final int REQUEST_CONSUME_COUPON = 2;

    private final List<ConfirmOrder> orders = new ArrayList<>();
    private ConfirmOrderAdapter adapter;
    private Address address;

    public static void open(Context context, ArrayList<CartItem> items) {
        open(context, items, false);
    }

    public static void open(Context context, ArrayList<CartItem> items, boolean buyImmediately) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_CART_ITEMS, items);
        intent.putExtra(EXTRA_BUY_IMMEDIATELY, buyImmediately);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.confirm_order));
        setContentView(R.layout.activity_confirm_order);

        adapter = new ConfirmOrderAdapter(this, R.layout.item_confirm_order, orders);
        adapter.setOnRequestRecomputePriceListener(this::recomputePrice);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        findViewById(R.id.address_bar).setOnClickListener(this::onAddressBarClick);
        findViewById(R.id.submit).setOnClickListener(this::onSubmitClick);

        address = Accounts.getDefaultAddress(this);
        showAddress();
        if (address == null) loadDefaultAddress();
        recomputePrice();
        loadOrders();
    }

    /** The account's default address, from the server, until the user picks one. */
    private void loadDefaultAddress() {
        cancelOnDestroy(Requests.getAddresses(Accounts.getAccessToken(this), response -> {
            ResponseParser parser = new ResponseParser(response);
            if (!parser.isOk()) return;
            for (Address each : Address.parse(parser.getDataArray())) {
                if (each.isDefault() && address == null) {
                    Accounts.setDefaultAddress(this, each);
                    address = each;
                    showAddress();
                }
            }
            // A network error shows once, through the orders request.
        }, error -> { }));
    }

    private void loadOrders() {
        ArrayList<CartItem> items = getIntent().getParcelableArrayListExtra(EXTRA_CART_ITEMS);
        showLoadingDialog();
        cancelOnDestroy(Requests.getConfirmOrders(Accounts.getAccessToken(this), items,
                this::onOrdersResponse, this::onRequestError));
    }

    void onOrdersResponse(JSONObject response) {
        hideLoadingDialog();
        ResponseParser parser = new ResponseParser(response);
        if (parser.isOk()) {
            orders.clear();
            orders.addAll(ConfirmOrder.parse(parser.getDataArray()));
            adapter.notifyDataSetChanged();
            recomputePrice();
        } else {
            Toasts.showError(this, parser.getErrorCode());
        }
    }

    void onRequestError(VolleyError error) {
        hideLoadingDialog();
        Toasts.showNetworkError(this, error);
    }

    void recomputePrice() {
        double price = ConfirmOrder.computeTotalPriceBeforeDiscounts(orders);
        double discounts = ConfirmOrder.computeTotalDiscounts(orders);
        double freight = ConfirmOrder.computeTotalFreight(orders);
        ViewUtils.styleCurrency(this, (TextView) findViewById(R.id.original_price), price);
        ViewUtils.styleCurrencyNegative(this, (TextView) findViewById(R.id.discounts), discounts);
        ViewUtils.styleCurrency(this, (TextView) findViewById(R.id.freight), freight);
        ViewUtils.styleCurrency(this, (TextView) findViewById(R.id.total_price), price - discounts + freight);
        findViewById(R.id.submit).setEnabled(!orders.isEmpty());
    }

    private void showAddress() {
        findViewById(R.id.no_address).setVisibility(address == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.address_container).setVisibility(address == null ? View.GONE : View.VISIBLE);
        if (address != null) {
            ((TextView) findViewById(R.id.name_and_phone)).setText(address.getName() + "  " + address.getPhone());
            ((TextView) findViewById(R.id.address)).setText(address.getDetail());
        }
    }

    void onAddressBarClick(View view) {
        startActivityForResult(AddressesActivity.newPickIntent(this, address), REQUEST_PICK_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == REQUEST_CONSUME_COUPON) {
            adapter.setOnCouponSelected(data.getParcelableExtra(ConsumeCouponsActivity.EXTRA_SELECT_COUPON));
        } else if (requestCode == REQUEST_PICK_ADDRESS) {
            address = AddressesActivity.getPickedAddress(data);
            showAddress();
        }
    }

    void onSubmitClick(View view) {
        if (address == null) {
            Toasts.show(this, R.string.confirm_order_no_address);
            return;
        }
        ConfirmOrderInfo info = new ConfirmOrderInfo();
        info.setOrders(orders);
        info.setAddressId(address.getId());
        info.setBuyImmediately(getIntent().getBooleanExtra(EXTRA_BUY_IMMEDIATELY, false));
        showLoadingDialog();
        cancelOnDestroy(Requests.submitOrder(Accounts.getAccessToken(this), info,
                this::onSubmitResponse, this::onRequestError));
    }

    void onSubmitResponse(JSONObject response) {
        hideLoadingDialog();
        ResponseParser parser = new ResponseParser(response);
        if (!parser.isOk()) {
            Toasts.showError(this, parser.getErrorCode());
            return;
        }
        List<Order> placed = Order.parse(parser.getDataArray());
        if (placed.size() == 1) {
            Order order = placed.get(0);
            PaymentInfo paymentInfo = new PaymentInfo(order.getId(), order.getRealPrice());
            paymentInfo.setOrderNo(order.getNumber());
            startActivity(CashierActivity.newPayIntent(this, paymentInfo));
        } else {
            OrdersActivity.open(this, OrdersActivity.TAB_UNPAID);
        }
        finish();
    }
}

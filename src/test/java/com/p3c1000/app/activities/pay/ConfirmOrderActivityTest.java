/*
 * Checks the order confirmation screen against the server. It covers coupon choice and totals,
 * default and chosen addresses, a placed order reaching the unpaid tab, and recycled rows keeping
 * each order's data. The confirm screen is opened through ConfirmOrderActivity.open from a bare
 * activity. Each picker is built from the intent started for result, a row is chosen in it, and
 * its result is handed back with receiveResult. What the submission sent is checked by reading the
 * Store.
 */
package com.p3c1000.app.activities.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.Shopper;
import com.p3c1000.app.activities.account.AddressesActivity;
import com.p3c1000.app.activities.order.OrdersActivity;
import com.p3c1000.app.activities.order.OrdersFragment;
import com.p3c1000.app.adapters.ConfirmOrderAdapter;
import com.p3c1000.app.models.CartItem;
import com.p3c1000.app.models.ConfirmOrder;
import com.p3c1000.app.models.Order;
import com.p3c1000.app.utils.FormatUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shop.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Resolves the expected strings of toasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Confirms one phone of shop 1001 (2299), as settling it in the cart does. */
    private ConfirmOrderActivity confirmOnePhone() {
        return confirm(new CartItem.Builder().itemId("100101").shopId("1001").count(1).build());
    }

    /** Confirms the items, as settling them in the cart does. */
    private ConfirmOrderActivity confirm(CartItem... settled) {
        ArrayList<CartItem> items = new ArrayList<>(Arrays.asList(settled));
        // A bare activity is the caller, so the intent that open starts can be read from its
        // shadow.
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmOrderActivity.open(cart, items);
        Intent intent = shadowOf(cart).getNextStartedActivity();
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
    }

    /**
     * Builds the text the totals show: the yen/yuan sign followed by the amount as FormatUtils
     * formats it without a symbol.
     */
    private static String currency(double amount) {
        return "\u00A5" + FormatUtils.getCurrencyNoSymbol(amount);
    }

    /** Picks the coupon at the position of ConsumeCouponsActivity's list (0: do not use). */
    private void chooseCoupon(ConfirmOrderActivity confirm, int position) {
        ListView orders = confirm.findViewById(R.id.list_view);
        // Opens the coupon picker from the first row, which is the first shop's order.
        orders.getChildAt(0).findViewById(R.id.coupons_bar).performClick();
        ShadowActivity.IntentForResult started = shadowOf(confirm).getNextStartedActivityForResult();
        ConsumeCouponsActivity consume = Robolectric.buildActivity(ConsumeCouponsActivity.class, started.intent).setup().get();
        consume.getListView().performItemClick(null, position, position);
        // Hands the picker's result code and intent back to the confirm screen, as
        // onActivityResult would receive them.
        shadowOf(confirm).receiveResult(started.intent, shadowOf(consume).getResultCode(), shadowOf(consume).getResultIntent());
    }

    @Test
    public void choosingACouponLowersTheTotal() throws Exception {
        Shopper shopper = new Shopper(shop);
        // The shopper receives coupon 7001 through the server's handler before the screen loads.
        shopper.call("coupon.Receive", new JSONObject().put("CouponSysNo", "7001"));
        ConfirmOrderActivity confirm = confirmOnePhone();
        TextView total = confirm.findViewById(R.id.total_price);
        // The best coupon (100 off from 1000) is taken at first.
        shop.idleUntil(() -> total.getText().toString().equals(currency(2199)));

        // Position 0 drops the coupon, bringing the total back to 2299. Position 1 takes it again,
        // giving 2299 - 100 = 2199 with the discounts line showing -100.
        chooseCoupon(confirm, 0);
        assertEquals(currency(2299), total.getText().toString());
        chooseCoupon(confirm, 1);
        assertEquals(currency(2199), total.getText().toString());
        assertEquals("-" + currency(100), ((TextView) confirm.findViewById(R.id.discounts)).getText().toString());
    }

    @Test
    public void firstCheckoutShowsTheDefaultAddressAndSubmitsToIt() throws Exception {
        Shopper shopper = new Shopper(shop);
        ConfirmOrderActivity confirm = confirmOnePhone();
        // Submit is enabled and the address is shown only after loading finishes.
        shop.idleUntil(() -> confirm.findViewById(R.id.submit).isEnabled()
                && confirm.findViewById(R.id.address_container).getVisibility() == View.VISIBLE);
        // The name and phone are joined by two spaces.
        assertEquals("张三  13800138000", ((TextView) confirm.findViewById(R.id.name_and_phone)).getText().toString());

        confirm.findViewById(R.id.submit).performClick();
        shop.idleUntil(confirm::isFinishing);
        // The order was sent with the default address, SysNo "9001".
        assertEquals("9001", shop.getStore().orders(shopper.user).get(0).address.optString("SysNo"));
    }

    @Test
    public void submittingToAChosenAddressPlacesAnOrderThatTheUnpaidTabLists() throws Exception {
        Shopper shopper = new Shopper(shop);
        // Clearing the default flag on the user's first address leaves the screen without an
        // address; the picker below expects exactly one.
        shopper.user.addresses.get(0).put("IsDefault", false);
        ConfirmOrderActivity confirm = confirmOnePhone();
        shop.idleUntil(() -> confirm.findViewById(R.id.submit).isEnabled());
        // No default address: submitting asks for one.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.no_address).getVisibility());
        confirm.findViewById(R.id.submit).performClick();
        // Without an address, submit only shows this toast.
        assertEquals(app.getString(R.string.confirm_order_no_address), ShadowToast.getTextOfLatestToast());

        confirm.findViewById(R.id.address_bar).performClick();
        ShadowActivity.IntentForResult started = shadowOf(confirm).getNextStartedActivityForResult();
        AddressesActivity addresses = Robolectric.buildActivity(AddressesActivity.class, started.intent).setup().get();
        ListView addressList = addresses.findViewById(R.id.list_view);
        // Waits for the address list to load its single row.
        shop.idleUntil(() -> addressList.getCount() == 1);
        addressList.performItemClick(null, 0, 0);
        shadowOf(confirm).receiveResult(started.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        confirm.findViewById(R.id.submit).performClick();
        shop.idleUntil(confirm::isFinishing);

        // Submitting starts the cashier and finishes the confirm screen.
        assertEquals(CashierActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        Store.Order order = shop.getStore().orders(shopper.user).get(0);
        // Status 10 is unpaid, the same value the cashier test expects.
        assertEquals(10, order.status);
        assertEquals("9001", order.address.optString("SysNo"));

        // OrdersActivity.open starts from the confirm screen, and its intent is read from the
        // confirm screen's shadow.
        OrdersActivity.open(confirm, OrdersActivity.TAB_UNPAID);
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        Fragment unpaid = null;
        // Keeps the fragment created with order type 2.
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            unpaid = fragment.getArguments().getInt(OrdersFragment.ARGUMENT_ORDER_TYPE) == 2 ? fragment : unpaid;
        }
        ListView list = unpaid.getView().findViewById(R.id.base_list);
        // One data row, with footers left out.
        shop.idleUntil(() -> list.getCount() - list.getFooterViewsCount() == 1);
        assertEquals(order.id, ((Order) list.getItemAtPosition(0)).getId());
    }

    @Test
    public void aRecycledRowTakesNotesAndCouponsOfTheOrderItShowsNow() throws Exception {
        Shopper shopper = new Shopper(shop);
        shopper.call("coupon.Receive", new JSONObject().put("CouponSysNo", "7001"));
        shopper.call("coupon.Receive", new JSONObject().put("CouponSysNo", "7003"));
        ConfirmOrderActivity confirm = confirm(new CartItem.Builder().itemId("100101").shopId("1001").count(1).build(),
                new CartItem.Builder().itemId("100201").shopId("1002").count(1).build());
        ListView list = confirm.findViewById(R.id.list_view);
        List<ConfirmOrder> orders = new ArrayList<>();
        // The list can hold entries other than ConfirmOrder, so only the orders are collected.
        shop.idleUntil(() -> list.getCount() > 1);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof ConfirmOrder) {
                orders.add((ConfirmOrder) list.getItemAtPosition(i));
            }
        }
        // The second order belongs to shop 1002.
        assertEquals("1002", orders.get(1).getShopId());

        // One row view shows the second shop, then the first, whose coupons are asked for, then
        // the second again before they come.
        ConfirmOrderAdapter adapter = new ConfirmOrderAdapter(confirm, R.layout.item_confirm_order, orders);
        // The row first shows order 1, and the test waits for its coupon title.
        View row = adapter.getView(1, null, list);
        TextView couponTitle = row.findViewById(R.id.coupon_title);
        shop.idleUntil(() -> couponTitle.getText().toString().equals("数码优选满500减50"));
        // Reusing the row for order 0 sends a coupon request for that order. Showing order 1 again
        // at once means the answer arrives while the row shows another order, and after 500 ms the
        // title must still be order 1's.
        adapter.getView(0, row, list);
        adapter.getView(1, row, list);
        shop.idleFor(500);
        assertEquals("数码优选满500减50", couponTitle.getText().toString());

        ((EditText) row.findViewById(R.id.order_note)).setText("放门口");
        // A note typed into the recycled row goes only to the order it shows now.
        assertEquals("放门口", orders.get(1).getNote());
        assertNotEquals("放门口", orders.get(0).getNote());
    }
}

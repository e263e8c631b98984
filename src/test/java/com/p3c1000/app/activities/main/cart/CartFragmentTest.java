/*
 * Tests the cart screen for a logged-in Shopper and for a logged-out local cart held by
 * LocalCartManager. Tests fill the cart either on the server through Shopper.call("cart.Add") or
 * locally through addLocally, which fetches product.GetDetail from the rule's server. They then
 * open CartActivity, wait for the list to reach a row count (one title row per shop plus one row
 * per item), and act. The @Before step empties the local cart, because it outlives each test.
 */
package com.p3c1000.app.activities.main.cart;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.Shopper;
import com.p3c1000.app.activities.pay.ConfirmOrderActivity;
import com.p3c1000.app.core.LocalCartManager;
import com.p3c1000.app.models.Cart;
import com.p3c1000.app.models.CartItem;
import com.p3c1000.app.models.ItemDetail;
import com.p3c1000.app.utils.FormatUtils;
import com.p3c1000.app.utils.ParcelableUtil;
import com.p3c1000.app.views.NumberPicker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void emptyLocalCart() {
        // The local cart lives on in a static list from test to test.
        LocalCartManager.remove(app);
    }

    /**
     * Starts CartActivity with the hint extra set to an empty string and runs it through setup, so
     * each call gives a new screen.
     */
    private CartActivity openCart() {
        Intent intent = new Intent(app, CartActivity.class).putExtra("extra_cart_activity_hint", "");
        return Robolectric.buildActivity(CartActivity.class, intent).setup().get();
    }

    private static ListView list(CartActivity activity) {
        return activity.findViewById(R.id.list_view);
    }

    /** Adds to the local cart as the item screen does when logged out. */
    private void addLocally(String sku, int count) throws Exception {
        // The detail's Data object becomes an ItemDetail, and its mockLocalCart and
        // toCartItem(count, true) feed LocalCartManager.addItem.
        JSONObject detail = shop.getServer().answer("product.GetDetail", new JSONObject().put("SkuSysNo", sku));
        ItemDetail item = new ItemDetail(detail.getJSONObject("Data"));
        LocalCartManager.addItem(app, item.mockLocalCart(), item.toCartItem(count, true));
    }

    /** Checks every item and taps settle. */
    private static void settle(CartActivity cart) {
        // The bottom bar's check-all box; each shop's title has a box of the same id.
        cart.findViewById(R.id.action_bar).findViewById(R.id.checkbox).performClick();
        // With every item checked, this button settles the cart and, when stock allows, starts
        // ConfirmOrderActivity.
        cart.findViewById(R.id.primary_action).performClick();
    }

    @Test
    public void settlingTwoShopsReachesConfirmOrderWithBothShopsAndTheirTotal() throws Exception {
        // One of 100101 and two of 100201 are added to the server cart, which splits into two
        // shops.
        Shopper shopper = new Shopper(shop);
        shopper.call("cart.Add", new JSONObject().put("Items", new JSONArray()
                .put(new JSONObject().put("SkuSysNo", "100101").put("Count", 1))
                .put(new JSONObject().put("SkuSysNo", "100201").put("Count", 2))));
        CartActivity cart = openCart();
        // Two shop titles and their items.
        shop.idleUntil(() -> list(cart).getAdapter().getCount() == 4);

        settle(cart);
        // The expected total is 2299 + 2 × 1599 = 5497, formatted by getCurrencyNoSymbol and
        // prefixed with ¥. The same string must appear in the cart bar and on
        // ConfirmOrderActivity.
        String total = "\u00A5" + FormatUtils.getCurrencyNoSymbol(2299 + 2 * 1599);
        TextView cartTotal = cart.findViewById(R.id.action_bar).findViewById(R.id.total_price);
        assertEquals(total, cartTotal.getText().toString());

        Intent next = shop.awaitStarted(cart, ConfirmOrderActivity.class);
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup().get();
        ListView orders = confirm.findViewById(R.id.list_view);
        // Confirm order shows one row per shop, so two rows here.
        shop.idleUntil(() -> orders.getAdapter().getCount() == 2);
        assertEquals(total, ((TextView) confirm.findViewById(R.id.total_price)).getText().toString());
    }

    @Test
    public void loggedOutEditsStayLocalAndAreUploadedAfterLogin() throws Exception {
        // With nobody logged in, the item goes only to the local cart.
        addLocally("100101", 1);
        CartActivity cart = openCart();
        // CartActivity holds the fragment in android.R.id.content.
        CartFragment fragment = (CartFragment) cart.getSupportFragmentManager().findFragmentById(android.R.id.content);
        shop.idleUntil(() -> list(cart).getAdapter().getCount() == 2);

        // Row 0 is the shop's title, row 1 its item.
        fragment.onItemCountChanged(1, 3);
        // onItemCountChanged(1, 3) sets row 1's item to 3, which the first local cart's first item
        // then shows.
        assertEquals(3, LocalCartManager.getCarts(app).get(0).getItems().get(0).getCount());

        Shopper shopper = new Shopper(shop);
        // The Shopper's server cart starts empty. After refresh the local data is gone, the list
        // still shows 2 rows, and the server holds one item with count 3.
        assertEquals(0, shopper.user.cart.size());
        fragment.refresh();
        shop.idleUntil(() -> !LocalCartManager.hasLocalData(app) && list(cart).getAdapter().getCount() == 2);
        assertEquals(1, shopper.user.cart.size());
        assertEquals(3, shopper.user.cart.get(0).count);
    }

    @Test
    public void settlingAnItemThatRanOutStaysOnTheCart() throws Exception {
        Shopper shopper = new Shopper(shop);
        shopper.call("cart.Add", new JSONObject().put("Items", new JSONArray()
                .put(new JSONObject().put("SkuSysNo", "100302").put("Count", 8))));
        CartActivity cart = openCart();
        // Stock is lowered after the list has loaded, to 7, one below the 8 in the cart.
        shop.idleUntil(() -> list(cart).getAdapter().getCount() == 2);
        // Sold elsewhere meanwhile.
        shop.getServer().catalogue.sku("100302").stock = 7;
        settle(cart);
        // Settling then shows the items_out_of_stock toast and starts no activity.
        shop.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.items_out_of_stock), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void anUploadRefusedForLackOfStockDropsTheLocalCart() throws Exception {
        // 8 in stock.
        addLocally("100302", 9);
        // Opening the cart with a Shopper present uploads 9 against a stock of 8. The refused
        // upload still clears the local cart, and the server cart stays empty.
        Shopper shopper = new Shopper(shop);
        openCart();
        shop.idleUntil(() -> !LocalCartManager.hasLocalData(app));
        assertEquals(0, shopper.user.cart.size());
    }

    @Test
    public void editModeRowShowsTheCountOfTheItemItShowsNow() throws Exception {
        // 8 and 500 in stock.
        addLocally("100302", 1);
        addLocally("110401", 20);
        CartActivity cart = openCart();
        ListView list = list(cart);
        // Three rows: one shop title and the two items.
        shop.idleUntil(() -> list.getAdapter().getCount() == 3);
        cart.findViewById(R.id.toolbar_edit).performClick();
        View row = list.getAdapter().getView(1, null, list);
        // The row-1 view is passed back as convertView for row 2, so the picker must show row 2's
        // 20 rather than row 1's 1.
        row = list.getAdapter().getView(2, row, list);
        assertEquals(20, ((NumberPicker) row.findViewById(R.id.count_picker_edit_mode)).getNumber());
    }

    @Test
    public void aChangeThroughACopiedCartReachesTheStoredCart() throws Exception {
        addLocally("100302", 1);
        // A Parcel round trip gives a copy of the stored cart; its only item is the cart's last
        // one.
        Cart copy = ParcelableUtil.unmarshal(ParcelableUtil.marshal(LocalCartManager.getCarts(app).get(0)), Cart.CREATOR);
        CartItem item = copy.getItems().get(0);
        assertTrue(item.isLastItemOfCart());

        JSONObject detail = shop.getServer().answer("product.GetDetail", new JSONObject().put("SkuSysNo", "100301"));
        // Updating through the copied item replaces 100302 with 100301 in the stored cart, which
        // keeps a single item.
        LocalCartManager.updateItem(app, item, new ItemDetail(detail.getJSONObject("Data")).toCartItem(2, true));
        List<CartItem> items = LocalCartManager.getCarts(app).get(0).getItems();
        assertEquals(1, items.size());
        assertEquals("100301", items.get(0).getId());
    }
}

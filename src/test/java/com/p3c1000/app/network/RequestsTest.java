package com.p3c1000.app.network;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.Cart;
import com.p3c1000.app.models.CartItem;
import com.p3c1000.app.models.Item;
import com.p3c1000.app.models.Paging;
import com.p3c1000.app.models.SearchOptions;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    private static final String PHONE = "13800138000";

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private JSONObject response;

    @Before
    public void setUp() {
        RequestManager.init(context);
        shop.createAccount(PHONE, "secret1");
    }

    private ResponseParser await(Object tag) {
        shop.idleUntil(() -> response != null);
        ResponseParser parser = new ResponseParser(response);
        response = null;
        return parser;
    }

    private void onResponse(JSONObject r) {
        response = r;
    }

    @Test
    public void loginWithWrongThenRightPassword() {
        ResponseParser wrong = await(Requests.login(PHONE, "secret2", this::onResponse, null));
        assertEquals(10009, wrong.getErrorCode());

        ResponseParser right = await(Requests.login(PHONE, "secret1", this::onResponse, null));
        assertTrue(right.isOk());
        Accounts.saveProfile(context, right.getData());
        assertTrue(Accounts.isLoggedIn(context));
        assertTrue(await(Requests.queryCart(Accounts.getAccessToken(context), this::onResponse, null)).isOk());
    }

    @Test
    public void addedItemIsInTheQueriedCart() {
        String token = shop.tokenOf(PHONE);
        CartItem item = new CartItem.Builder().itemId("100101").shopId("1001").count(1).build();
        assertTrue(await(Requests.addItemIntoCart(token, item, this::onResponse, null)).isOk());
        assertTrue(await(Requests.addItemIntoCart(token, item, this::onResponse, null)).isOk());

        List<Cart> carts = Cart.parse(await(Requests.queryCart(token, this::onResponse, null)).getDataArray());
        assertEquals(1, carts.size());
        assertEquals("1001", carts.get(0).getShopId());
        CartItem inCart = carts.get(0).getItems().get(0);
        assertEquals("100101", inCart.getItemId());
        assertEquals(2, inCart.getCount());
        assertTrue(inCart.isValid());
    }

    @Test
    public void searchPagesThroughAllResults() {
        Paging paging = new Paging(2);
        SearchOptions options = SearchOptions.newBuilder().categoryId("198132422444584960").paging(paging).build();
        Set<String> ids = new HashSet<>();
        List<Item> all = new ArrayList<>();
        while (paging.hasNext()) {
            ResponseParser parser = await(Requests.getItems(options, this::onResponse, null));
            assertTrue(parser.isOk());
            paging.setMaxPageCount(parser.getData().optInt("PageCount"));
            List<Item> page = Item.parse(parser.getData());
            all.addAll(page);
            paging.advance();
        }
        for (Item item : all) {
            assertTrue(ids.add(item.getId()));
        }
        // Three phones are on the shelf in that category; the fourth is not.
        assertEquals(3, all.size());
        assertFalse(ids.contains("100401"));
    }
}

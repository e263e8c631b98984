package com.p3c1000.app;

import com.p3c1000.app.core.Accounts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import shop.server.Store;

/**
 * A logged-in account with one delivery address on the shop server, for the cart, checkout and
 * order tests.
 */
public class Shopper {
    public final Store.User user;
    public final String token;
    private final ShopServerRule shop;

    public Shopper(ShopServerRule shop) throws JSONException {
        this.shop = shop;
        user = shop.createAccount("13800138000", "secret1");
        JSONObject address = new JSONObject().put("SysNo", "9001").put("Consignee", "张三").put("LinkPhone", "13800138000")
                .put("ReceiptProvinceName", "广东省").put("ReceiptCityName", "深圳市").put("ReceiptAreaName", "南山区")
                .put("StreetAddress", "科技园一路1号").put("IsDefault", true);
        user.addresses.add(address);
        token = shop.tokenOf("13800138000");
        Accounts.setAccessToken(RuntimeEnvironment.getApplication(), token);
    }

    /** Calls one API of the shop server as this account. */
    public JSONObject call(String apiName, JSONObject params) throws JSONException {
        return shop.getServer().answer(apiName, params.put("Token", token));
    }

    /** Places an unpaid order of one SKU and returns the server's order. */
    public Store.Order order(String sku, int count) throws JSONException {
        JSONObject store = new JSONObject().put("Store", shop.getServer().catalogue.sku(sku).spu.shopId())
                .put("Items", new JSONArray().put(new JSONObject().put("Sku", sku).put("Count", count)));
        JSONObject reply = call("order.SubmitOrder", new JSONObject().put("RecepitAddressSysNo", "9001")
                .put("SettleAccountsSkuList", new JSONArray().put(store)));
        return shop.getStore().order(user, reply.getJSONArray("Data").getJSONObject(0).getString("OrderSysNo"));
    }
}

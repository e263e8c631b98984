/*
 * Maps each shop call to one request body and hands it to Volley. A public method picks the API
 * name through api, adds the Token when the call needs a login, adds its own fields and any paging
 * through paged, and then post wraps the body in an uncached POST. Calls that take no token, such
 * as login, areas or home ads, send no Token key at all, while a token passed as null is still
 * sent, as a JSON null. The listener and error listener reach Volley unchanged, so replies arrive
 * at them as raw JSON objects.
 */
package com.p3c1000.app.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.p3c1000.app.BuildConfig;
import com.p3c1000.app.models.Address;
import com.p3c1000.app.models.BrowsedItem;
import com.p3c1000.app.models.CartItem;
import com.p3c1000.app.models.ConfirmOrder;
import com.p3c1000.app.models.ConfirmOrderInfo;
import com.p3c1000.app.models.ConfirmOrderItem;
import com.p3c1000.app.models.FavoriteItem;
import com.p3c1000.app.models.HelpCategory;
import com.p3c1000.app.models.ItemDetail;
import com.p3c1000.app.models.Paging;
import com.p3c1000.app.models.Profile;
import com.p3c1000.app.models.SearchOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Every call to the shop. Each one posts a JsonParamBuilder body (an API name and its parameters)
 * to the one endpoint of the shop host, queues it through RequestManager and returns the tag that
 * RequestManager.cancel takes. The host is the system property "shop.host", else BuildConfig.HOST.
 */
public class Requests {

    /**
     * Reads the property on every call, so setting "shop.host" while the app runs sends the next
     * request to the new host; a host value H gives H followed by "/api".
     */
    private static String getUrl() {
        return System.getProperty("shop.host", BuildConfig.HOST) + "/api";
    }

    /**
     * Volley turns the body into text when the request is built, so later puts on the same builder
     * do not change a request that is already queued.
     */
    private static Object post(JsonParamBuilder builder, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, getUrl(), builder.build(),
                listener, errorListener);
        // All calls share one address, so no reply may stand in for another from a cache.
        request.setShouldCache(false);
        return RequestManager.add(request);
    }

    private static JsonParamBuilder api(String apiName) {
        return JsonParamBuilder.newInstance().setApiName(apiName);
    }

    /**
     * The token goes through put, so a null token becomes JSONObject.NULL and the Token key is
     * still present rather than left out.
     */
    private static JsonParamBuilder api(String apiName, String accessToken) {
        return api(apiName).put("Token", accessToken);
    }

    /**
     * PageNo is whatever getNextPageIndexStartWith1 returns and PageSize is the paging's page
     * size. The builder is changed in place and returned, so fields that api set before are kept.
     */
    private static JsonParamBuilder paged(JsonParamBuilder builder, Paging paging) {
        return builder.put("PageNo", paging.getNextPageIndexStartWith1()).put("PageSize", paging.getPageSize());
    }

    // Accounts

    public static Object checkAccountAvailability(String phone, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("user.CheckAccount").put("Phone", phone), l, e);
    }

    public static Object sendVerificationCode(String phone, int type, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // The int type goes out as given in Type; nothing here limits its range.
        return post(api("user.SendVCode").put("Phone", phone).put("Type", type), l, e);
    }

    public static Object checkVerificationCode(String phone, String code, int type, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // Sends the same Phone and Type fields as sendVerificationCode, with the code added as
        // VCode.
        return post(api("user.CheckVCode").put("Phone", phone).put("VCode", code).put("Type", type), l, e);
    }

    public static Object register(String phone, String code, String password, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("user.Register").put("Phone", phone).put("VCode", code).put("Password", password), l, e);
    }

    /**
     * The parameters come in the order phone, password, code, unlike register's phone, code,
     * password, so callers must pass the arguments in this order.
     */
    public static Object resetPassword(String phone, String password, String code, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("user.ResetPassword").put("Phone", phone).put("Password", password).put("VCode", code), l, e);
    }

    public static Object login(String phone, String password, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // Needs no token; the reply is the only place this file can learn the session from.
        return post(api("user.Login").put("Phone", phone).put("Password", password), l, e);
    }

    public static Object loginBySms(String phone, String code, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("user.LoginBySms").put("Phone", phone).put("VCode", code), l, e);
    }

    public static Object modifyPassword(String accessToken, String oldPassword, String newPassword, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // Both passwords are sent as given; nothing in this method checks them.
        return post(api("user.ModifyPassword", accessToken).put("OldPassword", oldPassword).put("NewPassword", newPassword), l, e);
    }

    public static Object getProfileDetail(String accessToken, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("user.GetProfile", accessToken), l, e);
    }

    /**
     * Sends the gender and the fields that are set; the server keeps what is not sent.
     */
    public static Object modifyProfile(String accessToken, Profile profile, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("user.ModifyProfile", accessToken).put("Gender", profile.getGender())
                .putOmitEmpty("BirthDate", profile.getBirthday()).putOmitEmpty("NickName", profile.getNick()), l, e);
    }

    // WeChat

    public static Object getWechatAppId(Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("wechat.GetAppId"), l, e);
    }

    /**
     * Takes the code of a WeChat auth answer. With a token it binds WeChat to that account;
     * without, it logs in (Data.accessToken) when WeChat is bound, else answers Data.HasBind false
     * with the bound info that bindWithWechatAccount sends back.
     */
    public static Object loginByWechat(String accessToken, String code, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // The token may be null here; put then sends "Token": null, so the key is present in both
        // the bind and the login case.
        return post(api("wechat.Login", accessToken).put("Code", code), l, e);
    }

    public static Object bindWithWechatAccount(JSONObject boundInfo, String phone, String code, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // Takes no token: the account is named by Phone and VCode, and the BoundInfo object from
        // the earlier loginByWechat answer is nested as it is.
        return post(api("wechat.Bind").put("BoundInfo", boundInfo).put("Phone", phone).put("VCode", code), l, e);
    }

    public static Object getWechatUserProfile(String accessToken, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("wechat.GetUserProfile", accessToken), l, e);
    }

    public static Object unbindWechatAccount(String accessToken, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("wechat.Unbind", accessToken), l, e);
    }

    public static Object submitFeedback(String accessToken, String content, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("feedback.Submit", accessToken).put("Content", content), l, e);
    }

    // Addresses and areas

    public static Object getAddresses(String accessToken, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("address.List", accessToken), l, e);
    }

    public static Object addAddress(String accessToken, Address address, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // Only the address fields are added on top of api, so an add carries no SysNo.
        return post(address(api("address.Add", accessToken), address), l, e);
    }

    public static Object modifyAddress(String accessToken, Address address, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // SysNo is set before the shared helper runs, and the helper never writes SysNo, so the id
        // stays in the body.
        return post(address(api("address.Modify", accessToken).put("SysNo", address.getId()), address), l, e);
    }

    private static JsonParamBuilder address(JsonParamBuilder builder, Address address) {
        // A null or "" name, phone, area or street leaves its key out of the body, so a field
        // cleared to empty is not sent; IsDefault is always sent as a boolean.
        return builder.putOmitEmpty("Consignee", address.getName()).putOmitEmpty("LinkPhone", address.getPhone())
                .putOmitEmpty("AreaCode", address.getAreaCode()).putOmitEmpty("AreaName", address.getAreaName())
                .putOmitEmpty("StreetAddress", address.getStreet()).put("IsDefault", address.isDefault());
    }

    public static Object removeAddress(String accessToken, String addressId, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // The address id is sent as given in SysNo, as in modifyAddress.
        return post(api("address.Remove", accessToken).put("SysNo", addressId), l, e);
    }

    public static Object getAreas(Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("area.GetAreas"), l, e);
    }

    // Home, news and helps

    public static Object getHomeAds(Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("home.GetAds"), l, e);
    }

    public static Object getRecommendations(Paging paging, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // Has no token, so the recommendations asked for do not depend on a login.
        return post(paged(api("home.GetRecommendations"), paging), l, e);
    }

    public static Object getHeadlines(Paging paging, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(paged(api("news.GetHeadlines"), paging), l, e);
    }

    /**
     * Headlines and helps are both articles: either id is read here.
     */
    public static Object getHeadline(String id, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("news.GetHeadline").put("SysNo", id), l, e);
    }

    public static Object getHelpCategories(Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("help.GetCategories"), l, e);
    }

    public static Object getHelps(HelpCategory category, Paging paging, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // The category's id goes in CategorySysNo before the paging fields are added.
        return post(paged(api("help.GetHelps").put("CategorySysNo", category.getId()), paging), l, e);
    }

    // Catalogue

    public static Object getCategories(Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("product.GetCategories"), l, e);
    }

    public static Object getTrends(String categoryId, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // A null or empty categoryId leaves CatSysNo out, so the request is sent with no category.
        return post(api("product.GetHotWords").putOmitEmpty("CatSysNo", categoryId), l, e);
    }

    public static Object getItems(SearchOptions options, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // SearchOptions supplies the whole builder, API name included, and no Token is added here.
        return post(options.toParamBuilder(), l, e);
    }

    public static Object getItemDetail(String accessToken, String itemId, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // The token is sent with the item id; a null token goes out as JSON null.
        return post(api("product.GetDetail", accessToken).put("SkuSysNo", itemId), l, e);
    }

    public static Object getProperties(String spuId, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("product.GetProperties").put("SpuSysNo", spuId), l, e);
    }

    public static Object getPromotions(String itemId, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("product.GetPromotions").put("SkuSysNo", itemId), l, e);
    }

    public static Object getInstallment(double price, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // JSONObject.put throws for a NaN or infinite number, and the builder swallows that, so
        // for such a price the Price key is left out.
        return post(api("product.GetInstallment").put("Price", price), l, e);
    }

    public static Object getInsuranceList(String accessToken, String orderId, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // A null or empty orderId leaves OrderSysNo out of the body.
        return post(api("insurance.GetList", accessToken).putOmitEmpty("OrderSysNo", orderId), l, e);
    }

    public static Object getInsuranceDetail(String accessToken, String id, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("insurance.GetDetail", accessToken).put("SysNo", id), l, e);
    }

    // Cart

    private static JSONArray toJson(List<CartItem> cartItems) {
        // Builds one object per cart item, in list order; an empty list gives an empty array,
        // which is still sent.
        JSONArray items = new JSONArray();
        for (CartItem item : cartItems) {
            JSONObject json = new JSONObject();
            try {
                json.put("SkuSysNo", item.getItemId());
                json.put("ShopSysNo", item.getShopId());
                json.put("Count", item.getCount());
            } catch (Exception ignored) {
            }
            items.put(json);
        }
        return items;
    }

    public static Object queryCart(String accessToken, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("cart.Query", accessToken), l, e);
    }

    public static Object addItemIntoCart(String accessToken, CartItem item, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // A single item is wrapped in a one-element list, so it goes through the same cart.Add
        // body as a bulk upload.
        return addItemsIntoCart(accessToken, Collections.singletonList(item), l, e);
    }

    /**
     * Uploads the local cart: each item with its count, added to what the server cart holds.
     */
    public static Object addItemsIntoCart(String accessToken, List<CartItem> cartItems, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // The Items array has the same shape as in checkStock and getConfirmOrders, since all
        // three use toJson.
        return post(api("cart.Add", accessToken).put("Items", toJson(cartItems)), l, e);
    }

    public static Object updateItemInCart(String accessToken, String cartItemId, int count, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // Names the cart line by its SysNo, not by its SKU, and sends the count as given.
        return post(api("cart.Update", accessToken).put("SysNo", cartItemId).put("Count", count), l, e);
    }

    public static Object changeCartItem(String accessToken, CartItem cartItem, String newItemId, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // The cart line comes from cartItem.getId() and the new SKU from newItemId; the line's
        // current SKU is not sent.
        return post(api("cart.Change", accessToken).put("SysNo", cartItem.getId()).put("SkuSysNo", newItemId), l, e);
    }

    public static Object deleteItemFromCart(String accessToken, String cartItemId, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // The one id is wrapped in an array, so this uses the same cart.Delete body as
        // deleteItemsFromCart.
        return post(api("cart.Delete", accessToken).put("SysNoList", new JSONArray().put(cartItemId)), l, e);
    }

    public static Object deleteItemsFromCart(String accessToken, List<String> cartItemIds, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // The ids are copied into a new JSONArray; an empty list still sends an empty SysNoList.
        return post(api("cart.Delete", accessToken).put("SysNoList", new JSONArray(cartItemIds)), l, e);
    }

    public static Object checkStock(String accessToken, List<CartItem> cartItems, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("cart.CheckStock", accessToken).put("Items", toJson(cartItems)), l, e);
    }

    // Favorites and browse histories

    public static Object addStar(String accessToken, ItemDetail item, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("favorite.Add", accessToken).put("SkuSysNo", item.getId()), l, e);
    }

    public static Object removeStar(String accessToken, ItemDetail item, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // The one id is sent as a one-element SkuSysNoList, the same favorite.Remove body that
        // unfavorite builds.
        return post(api("favorite.Remove", accessToken).put("SkuSysNoList", new JSONArray().put(item.getId())), l, e);
    }

    public static Object unfavorite(String accessToken, List<FavoriteItem> items, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // Collects each favorite's id in list order; an empty list sends an empty SkuSysNoList.
        JSONArray ids = new JSONArray();
        for (FavoriteItem item : items) {
            ids.put(item.getId());
        }
        return post(api("favorite.Remove", accessToken).put("SkuSysNoList", ids), l, e);
    }

    public static Object getFavorites(String accessToken, Paging paging, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(paged(api("favorite.List", accessToken), paging), l, e);
    }

    public static Object addBrowseHistory(String accessToken, ItemDetail item, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("history.Add", accessToken).put("SkuSysNo", item.getId()), l, e);
    }

    public static Object getBrowseHistories(String accessToken, Paging paging, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(paged(api("history.List", accessToken), paging), l, e);
    }

    public static Object removeBrowseHistories(String accessToken, List<BrowsedItem> items, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        JSONArray ids = new JSONArray();
        for (BrowsedItem item : items) {
            // History entries are named by getAutoId rather than by an item id, and the list goes
            // out as SysNoList.
            ids.put(item.getAutoId());
        }
        return post(api("history.Remove", accessToken).put("SysNoList", ids), l, e);
    }

    // Coupons

    public static Object getCoupon(String accessToken, String couponId, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // Calls coupon.Receive with the coupon's id as CouponSysNo.
        return post(api("coupon.Receive", accessToken).put("CouponSysNo", couponId), l, e);
    }

    public static Object getCouponListForUser(String accessToken, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("coupon.ListForUser", accessToken), l, e);
    }

    public static Object getCouponListForOrder(String accessToken, ConfirmOrder order, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // Each item sends only SkuSysNo and Count; the shop and the total amount go once, at the
        // top level, from the order.
        JSONArray items = new JSONArray();
        for (ConfirmOrderItem item : order.getItems()) {
            JSONObject json = new JSONObject();
            try {
                json.put("SkuSysNo", item.getId());
                json.put("Count", item.getCount());
            } catch (Exception ignored) {
            }
            items.put(json);
        }
        return post(api("coupon.ListForOrder", accessToken).put("ShopSysNo", order.getShopId())
                .put("Amount", order.getTotalPrice()).put("Items", items), l, e);
    }

    // Orders

    /**
     * The items to be ordered, priced and grouped per shop (ConfirmOrder.parse).
     */
    public static Object getConfirmOrders(String accessToken, List<CartItem> cartItems, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // Uses the same Items shape as the cart calls, so a cart selection can be previewed as it
        // is.
        return post(api("order.Preview", accessToken).put("Items", toJson(cartItems)), l, e);
    }

    public static Object submitOrder(String accessToken, ConfirmOrderInfo info, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // The token is put after ConfirmOrderInfo builds its body, so it replaces any Token
        // already there.
        return post(info.toParamBuilder().put("Token", accessToken), l, e);
    }

    /**
     * What the SDK of the pay channel (core.Payment) needs to pay the order.
     */
    public static Object getPaymentParameters(String accessToken, String orderId, int payment, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // The payment channel goes out as the int PaymentType, next to the order id.
        return post(api("order.GetPayParams", accessToken).put("OrderSysNo", orderId).put("PaymentType", payment), l, e);
    }

    public static Object queryOrders(String accessToken, int type, int pageIndex, int pageSize, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // The page index is sent as given, not through Paging, so the caller decides where
        // numbering starts.
        return post(api("order.Query", accessToken).put("Type", type).put("PageNo", pageIndex).put("PageSize", pageSize), l, e);
    }

    public static Object getOrderDetail(String accessToken, String orderId, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        // This call and the three order calls below name the order by OrderSysNo and need the
        // token.
        return post(api("order.GetDetail", accessToken).put("OrderSysNo", orderId), l, e);
    }

    public static Object cancelOrder(String accessToken, String orderId, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("order.Cancel", accessToken).put("OrderSysNo", orderId), l, e);
    }

    public static Object confirmOrder(String accessToken, String orderId, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("order.ConfirmReceipt", accessToken).put("OrderSysNo", orderId), l, e);
    }

    public static Object deleteOrder(String accessToken, String orderId, Response.Listener<JSONObject> l, Response.ErrorListener e) {
        return post(api("order.Delete", accessToken).put("OrderSysNo", orderId), l, e);
    }
}

/*
 * Part of the shop server stand-in (see ShopServer): carts, favorites, browse histories and
 * coupons.
 */
package shop.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CartApi {
    static final int MAX_CART_LINES = 20;
    static final int MAX_LINE_COUNT = 99;

    private static Store.CartLine line(Store.User user, String id) {
        for (Store.CartLine line : user.cart) {
            if (line.id.equals(id)) {
                return line;
            }
        }
        throw new ApiError(ApiError.OPERATION_FAILED);
    }

    private static Store.CartLine lineOf(Store.User user, Catalogue.Sku sku) {
        for (Store.CartLine line : user.cart) {
            if (line.sku == sku) {
                return line;
            }
        }
        return null;
    }

    private static void checkCount(Catalogue.Sku sku, int count) {
        if (!sku.spu.onShelf()) {
            throw new ApiError(ApiError.ITEM_OFF_SHELF);
        }
        if (count > MAX_LINE_COUNT) {
            throw new ApiError(ApiError.MAX_CART_COUNT_REACHED);
        }
        if (count > sku.stock) {
            throw new ApiError(ApiError.INSUFFICIENT_STOCK);
        }
    }

    /** The carts, one for each shop, in the order their first items came in. */
    @Api("cart.Query")
    Object query(Call call) {
        Store.User user = call.user();
        Catalogue catalogue = call.catalogue;
        Map<String, JSONObject> carts = new LinkedHashMap<>();
        for (Store.CartLine line : user.cart) {
            String shopId = line.sku.spu.shopId();
            if (!carts.containsKey(shopId)) {
                JSONArray coupons = new JSONArray();
                for (JSONObject coupon : catalogue.coupons.values()) {
                    if (coupon.optString("shop").equals(shopId)) {
                        coupons.put(coupon(call, coupon, user, null));
                    }
                }
                carts.put(shopId, Json.obj("SysNo", shopId, "ShopSysNo", shopId, "ShopName", catalogue.shopName(shopId),
                        "ShoppingCartDetail", new JSONArray(), "CouponList", coupons));
            }
            JSONArray gifts = new JSONArray();
            for (JSONObject promotion : Catalogue.list(catalogue.promotions(line.sku))) {
                gifts.put(Json.obj("GiftWareSysNo", promotion.optString("WareSysNo"), "GiftName", promotion.optString("SkuName"),
                        "GiftCount", promotion.optInt("GiftCount"), "GiftNum", promotion.optInt("GiftNum")));
            }
            carts.get(shopId).optJSONArray("ShoppingCartDetail").put(Json.obj("SysNo", line.id, "SkuSysNo", line.sku.id,
                    "SpuSysNo", line.sku.spu.id, "ImagePath", catalogue.image(line.sku), "ProductName", catalogue.name(line.sku),
                    "Description", catalogue.properties(line.sku), "Price", line.sku.price, "ProductNum", line.count,
                    "Stock", line.sku.stock, "Status", line.sku.spu.onShelf() ? 0 : 1,
                    "IsCollect", user.favorites.containsKey(line.sku.id), "Gift", gifts));
        }
        return new JSONArray(carts.values());
    }

    /** Adds each of Items [{SkuSysNo, Count}] to the cart; nothing is added if one fails. */
    @Api("cart.Add")
    Object add(Call call) {
        Store.User user = call.user();
        Map<Catalogue.Sku, Integer> counts = new LinkedHashMap<>();
        for (JSONObject item : Catalogue.list(call.array("Items"))) {
            Catalogue.Sku sku = call.catalogue.sku(item.optString("SkuSysNo"));
            Store.CartLine line = lineOf(user, sku);
            int count = counts.containsKey(sku) ? counts.get(sku) : line == null ? 0 : line.count;
            counts.put(sku, count + Math.max(1, item.optInt("Count")));
        }
        int lines = user.cart.size();
        for (Map.Entry<Catalogue.Sku, Integer> entry : counts.entrySet()) {
            checkCount(entry.getKey(), entry.getValue());
            lines += lineOf(user, entry.getKey()) == null ? 1 : 0;
        }
        if (lines > MAX_CART_LINES) {
            throw new ApiError(ApiError.MAX_CART_COUNT_REACHED);
        }
        for (Map.Entry<Catalogue.Sku, Integer> entry : counts.entrySet()) {
            Store.CartLine line = lineOf(user, entry.getKey());
            if (line == null) {
                user.cart.add(new Store.CartLine(call.store.newId(), entry.getKey(), entry.getValue()));
            } else {
                line.count = entry.getValue();
            }
        }
        return null;
    }

    @Api("cart.Update")
    Object update(Call call) {
        Store.CartLine line = line(call.user(), call.str("SysNo"));
        int count = call.integer("Count");
        if (count < 1) {
            throw new ApiError(ApiError.INVALID_PARAMS);
        }
        checkCount(line.sku, count);
        line.count = count;
        return null;
    }

    /** Another SKU for a cart line; it joins the line that already holds that SKU. */
    @Api("cart.Change")
    Object change(Call call) {
        Store.User user = call.user();
        Store.CartLine line = line(user, call.str("SysNo"));
        Catalogue.Sku sku = call.catalogue.sku(call.str("SkuSysNo"));
        Store.CartLine other = lineOf(user, sku);
        if (other != null && other != line) {
            checkCount(sku, other.count + line.count);
            other.count += line.count;
            user.cart.remove(line);
        } else {
            checkCount(sku, line.count);
            line.sku = sku;
        }
        return null;
    }

    @Api("cart.Delete")
    Object delete(Call call) {
        Store.User user = call.user();
        List<String> ids = call.strings("SysNoList");
        user.cart.removeIf(line -> ids.contains(line.id));
        return null;
    }

    @Api("cart.CheckStock")
    Object checkStock(Call call) {
        call.user();
        JSONArray stocks = new JSONArray();
        for (JSONObject item : Catalogue.list(call.array("Items"))) {
            Catalogue.Sku sku = call.catalogue.sku(item.optString("SkuSysNo"));
            boolean enough = sku.spu.onShelf() && item.optInt("Count") <= sku.stock;
            stocks.put(Json.obj("SkuSysNo", sku.id, "IsEnough", enough ? 1 : 0));
        }
        return Json.obj("StockItemsList", stocks);
    }

    private static JSONArray marks(Call call, Map<String, Store.Mark> marks) {
        List<Store.Mark> newestFirst = new ArrayList<>(marks.values());
        Collections.reverse(newestFirst);
        JSONArray array = new JSONArray();
        for (Store.Mark mark : call.page(newestFirst)) {
            JSONObject row = call.catalogue.row(mark.sku);
            try {
                array.put(row.put("SysNo", mark.id).put("AddDate", Json.seconds(mark.time)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return array;
    }

    @Api("favorite.Add")
    Object star(Call call) {
        Store.User user = call.user();
        Catalogue.Sku sku = call.catalogue.sku(call.str("SkuSysNo"));
        if (!user.favorites.containsKey(sku.id)) {
            user.favorites.put(sku.id, new Store.Mark(call.store.newId(), sku));
        }
        return null;
    }

    @Api("favorite.Remove")
    Object unstar(Call call) {
        Store.User user = call.user();
        for (String id : call.strings("SkuSysNoList")) {
            user.favorites.remove(id);
        }
        return null;
    }

    @Api("favorite.List")
    Object favorites(Call call) {
        return marks(call, call.user().favorites);
    }

    /** A browsed item moves to the top with the time of this visit. */
    @Api("history.Add")
    Object browse(Call call) {
        Store.User user = call.user();
        Catalogue.Sku sku = call.catalogue.sku(call.str("SkuSysNo"));
        user.histories.remove(sku.id);
        user.histories.put(sku.id, new Store.Mark(call.store.newId(), sku));
        return null;
    }

    @Api("history.List")
    Object histories(Call call) {
        return marks(call, call.user().histories);
    }

    @Api("history.Remove")
    Object removeHistories(Call call) {
        List<String> ids = call.strings("SysNoList");
        call.user().histories.values().removeIf(mark -> ids.contains(mark.id));
        return null;
    }

    /**
     * A coupon as Coupon reads it: from the catalogue (with the user's received count), or one the
     * user received (with its own times and status).
     */
    static JSONObject coupon(Call call, JSONObject coupon, Store.User user, Store.ReceivedCoupon received) {
        int mine = 0;
        for (Store.ReceivedCoupon each : user == null ? new ArrayList<Store.ReceivedCoupon>() : user.coupons) {
            mine += each.coupon == coupon ? 1 : 0;
        }
        long start = received == null ? System.currentTimeMillis() : received.receivedAt;
        long end = received == null ? start + coupon.optInt("days") * 86400000L : received.endsAt();
        double limit = coupon.optDouble("limit");
        boolean all = !coupon.has("spus");
        String shopName = call.catalogue.shopName(coupon.optString("shop"));
        return Json.obj("CouponSysNo", coupon.optString("id"), "ReceiveSysNo", received == null ? "" : received.id,
                "CouponName", coupon.optString("name"), "ShopSysNo", coupon.optString("shop"), "ShopName", shopName,
                "CouponAmout", coupon.optDouble("amount"), "UseAmount", limit, "UseType", limit > 0 ? 10 : 20,
                "StartTime", Json.seconds(start), "EndTime", Json.seconds(end), "CouponType", 0,
                "UseRangeDescription", all ? "限" + shopName + "使用" : "限" + shopName + "指定商品使用",
                "ExpiryDateDescription", "领取后" + coupon.optInt("days") + "天内有效",
                "Status", received == null ? 0 : received.status(), "IsAllProduct", all ? 10 : 20,
                "ReceiveNum", mine, "MaxNum", coupon.optInt("max"));
    }

    /** Data: how many more of it the user may still receive; 0 once the user has them all. */
    @Api("coupon.Receive")
    Object receive(Call call) {
        Store.User user = call.user();
        JSONObject coupon = call.catalogue.coupons.get(call.str("CouponSysNo"));
        if (coupon == null) {
            throw new ApiError(ApiError.COUPON_NOT_EXISTS);
        }
        int mine = 0;
        int given = 0;
        for (Store.User each : call.store.users.values()) {
            for (Store.ReceivedCoupon received : each.coupons) {
                given += received.coupon == coupon ? 1 : 0;
                mine += received.coupon == coupon && each == user ? 1 : 0;
            }
        }
        int max = coupon.optInt("max");
        if (mine >= max) {
            return 0;
        }
        if (given >= coupon.optInt("stock")) {
            throw new ApiError(ApiError.COUPON_OUT_OF_STOCK);
        }
        user.coupons.add(0, new Store.ReceivedCoupon(call.store.newId(), coupon));
        return max - mine - 1;
    }

    @Api("coupon.ListForUser")
    Object userCoupons(Call call) {
        Store.User user = call.user();
        return Json.array(user.coupons, received -> coupon(call, received.coupon, user, received));
    }

    /** The user's usable coupons for one shop's part of an order: Amount reaches their limit. */
    @Api("coupon.ListForOrder")
    Object orderCoupons(Call call) {
        Store.User user = call.user();
        List<Catalogue.Sku> skus = new ArrayList<>();
        for (JSONObject item : Catalogue.list(call.array("Items"))) {
            skus.add(call.catalogue.sku(item.optString("SkuSysNo")));
        }
        JSONArray coupons = new JSONArray();
        for (Store.ReceivedCoupon received : user.coupons) {
            boolean applies = false;
            for (Catalogue.Sku sku : skus) {
                applies |= call.catalogue.couponApplies(received.coupon, sku);
            }
            if (applies && received.status() == 0 && received.coupon.optString("shop").equals(call.str("ShopSysNo"))
                    && call.params.optDouble("Amount") >= received.coupon.optDouble("limit")) {
                coupons.put(coupon(call, received.coupon, user, received));
            }
        }
        return coupons;
    }
}

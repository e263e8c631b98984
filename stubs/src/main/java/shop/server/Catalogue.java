/*
 * Part of the shop server stand-in (see ShopServer): the catalogue, loaded from catalogue.json,
 * and the JSON shapes the app's models read for items.
 */
package shop.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Catalogue {
    static final String IMAGE_HOST = "https://img.shop.example/";

    public final JSONObject data;
    public final Map<String, JSONObject> shops = new LinkedHashMap<>();
    public final Map<String, String> brands = new LinkedHashMap<>();
    public final Map<String, JSONObject> categories = new LinkedHashMap<>();
    /** Property value id to [group id, group name, value name]. */
    public final Map<String, String[]> values = new LinkedHashMap<>();
    public final Map<String, Spu> spus = new LinkedHashMap<>();
    public final Map<String, Sku> skus = new LinkedHashMap<>();
    public final Map<String, JSONObject> coupons = new LinkedHashMap<>();

    public static class Spu {
        public final String id;
        public final JSONObject json;
        public final List<Sku> skus = new ArrayList<>();

        Spu(JSONObject json) {
            this.id = json.optString("id");
            this.json = json;
        }

        public boolean onShelf() {
            return !json.optBoolean("offShelf");
        }

        public String shopId() {
            return json.optString("shop");
        }
    }

    public static class Sku {
        public final String id;
        public final Spu spu;
        public final List<String> valueIds = new ArrayList<>();
        public final double price;
        /** Changed by orders. */
        public int stock;
        public int sales;

        Sku(Spu spu, JSONObject json) {
            this.spu = spu;
            this.id = json.optString("id");
            this.price = json.optDouble("price");
            this.stock = json.optInt("stock");
            this.sales = spu.json.optInt("sales");
            JSONArray ids = json.optJSONArray("values");
            for (int i = 0; i < ids.length(); i++) {
                valueIds.add(ids.optString(i));
            }
        }
    }

    static Catalogue load() {
        try (InputStream in = Catalogue.class.getResourceAsStream("catalogue.json")) {
            return new Catalogue(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("catalogue.json", e);
        }
    }

    Catalogue(JSONObject data) {
        this.data = data;
        for (JSONObject shop : list("shops")) {
            shops.put(shop.optString("id"), shop);
        }
        for (JSONObject brand : list("brands")) {
            brands.put(brand.optString("id"), brand.optString("name"));
        }
        for (JSONObject category : list("categories")) {
            categories.put(category.optString("id"), category);
        }
        for (JSONObject group : list("properties")) {
            JSONArray groupValues = group.optJSONArray("values");
            for (int i = 0; i < groupValues.length(); i++) {
                JSONObject value = groupValues.optJSONObject(i);
                values.put(value.optString("id"), new String[]{group.optString("id"), group.optString("name"), value.optString("name")});
            }
        }
        for (JSONObject json : list("spus")) {
            Spu spu = new Spu(json);
            spus.put(spu.id, spu);
            JSONArray skuArray = json.optJSONArray("skus");
            for (int i = 0; i < skuArray.length(); i++) {
                Sku sku = new Sku(spu, skuArray.optJSONObject(i));
                spu.skus.add(sku);
                skus.put(sku.id, sku);
            }
        }
        for (JSONObject coupon : list("coupons")) {
            coupons.put(coupon.optString("id"), coupon);
        }
    }

    public List<JSONObject> list(String key) {
        return list(data.optJSONArray(key));
    }

    public static List<JSONObject> list(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    public Sku sku(String id) {
        Sku sku = skus.get(id);
        if (sku == null) {
            throw new ApiError(ApiError.ITEM_NOT_EXISTS);
        }
        return sku;
    }

    /** The category and all below it. */
    public boolean isInCategory(Sku sku, String categoryId) {
        for (String id = sku.spu.json.optString("category"); categories.containsKey(id); id = categories.get(id).optString("parent")) {
            if (id.equals(categoryId)) {
                return true;
            }
        }
        return false;
    }

    public String shopName(String shopId) {
        JSONObject shop = shops.get(shopId);
        return shop == null ? "" : shop.optString("name");
    }

    /** The SKU's property value names, in the order its data gives them. */
    public String properties(Sku sku) {
        StringBuilder text = new StringBuilder();
        for (String valueId : sku.valueIds) {
            text.append(text.length() > 0 ? " " : "").append(values.get(valueId)[2]);
        }
        return text.toString();
    }

    public String name(Sku sku) {
        return sku.spu.json.optString("name") + " " + properties(sku);
    }

    public String image(Sku sku) {
        return IMAGE_HOST + "p/" + sku.id + ".jpg";
    }

    public int giftCount(Sku sku) {
        int count = 0;
        for (JSONObject promotion : list("promotions")) {
            if (promotion.optString("sku").equals(sku.id)) {
                count += promotion.optInt("count");
            }
        }
        return count;
    }

    /** Status 1 = on the shelf; SaleStatus 0 = can be sold. */
    public JSONObject saleState(Sku sku) {
        boolean onShelf = sku.spu.onShelf();
        return Json.obj("Status", onShelf ? 1 : 0, "IsSale", 1, "SaleStatus", onShelf ? 0 : 1, "Stock", sku.stock);
    }

    /** A row of search results, favorites and browse histories. */
    public JSONObject row(Sku sku) {
        JSONObject row = saleState(sku);
        try {
            row.put("WareSysNo", sku.id).put("SkuSysNo", sku.id).put("ShopSysNo", sku.spu.shopId())
                    .put("ProductName", name(sku)).put("MainImgUrl", image(sku)).put("SalePrice", sku.price)
                    .put("GiftNum", giftCount(sku));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return row;
    }

    /** The gifts a purchase of the SKU comes with, as Promotion reads them. */
    public JSONArray promotions(Sku sku) {
        JSONArray array = new JSONArray();
        for (JSONObject promotion : list("promotions")) {
            Sku gift = skus.get(promotion.optString("gift"));
            if (promotion.optString("sku").equals(sku.id) && gift != null) {
                array.put(Json.obj("WareSysNo", gift.id, "SkuName", name(gift), "ShopSysNo", gift.spu.shopId(),
                        "ProductSysNo", gift.spu.id, "SalePrice", gift.price, "IsDelete", 0,
                        "GiftCount", promotion.optInt("count"), "GiftNum", promotion.optInt("count"),
                        "Remainder", Math.min(promotion.optInt("num"), gift.stock)));
            }
        }
        return array;
    }

    /** Whether a coupon of the catalogue can be used on the SKU. */
    public boolean couponApplies(JSONObject coupon, Sku sku) {
        if (!coupon.optString("shop").equals(sku.spu.shopId())) {
            return false;
        }
        JSONArray limited = coupon.optJSONArray("spus");
        if (limited == null) {
            return true;
        }
        for (int i = 0; i < limited.length(); i++) {
            if (limited.optString(i).equals(sku.spu.id)) {
                return true;
            }
        }
        return false;
    }
}

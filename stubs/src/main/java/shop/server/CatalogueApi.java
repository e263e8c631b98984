/*
 * Part of the shop server stand-in (see ShopServer): categories, search, item details, home ads,
 * recommendations, headlines, helps and areas, all read from the catalogue.
 */
package shop.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class CatalogueApi {
    private static final int MAX_HOT_WORDS = 8;

    @Api("product.GetCategories")
    Object categories(Call call) {
        return Json.array(call.catalogue.categories.values(), category -> {
            return Json.obj("SysNo", category.optString("id"), "ParentSysNo", category.optString("parent"),
                    "CategoryName", category.optString("name"), "CategoryLevel", category.optInt("level"),
                    "SortNum", category.optInt("sort"), "ImgUrl", Catalogue.IMAGE_HOST + "c/" + category.optString("id") + ".png");
        });
    }

    /** One SKU for each SPU on the shelf: the first one that passes the filter. */
    private static List<Catalogue.Sku> items(Call call, SkuFilter filter) {
        List<Catalogue.Sku> items = new ArrayList<>();
        for (Catalogue.Spu spu : call.catalogue.spus.values()) {
            Catalogue.Sku found = null;
            for (Catalogue.Sku sku : spu.skus) {
                if (spu.onShelf() && filter.accepts(sku) && (found == null || found.stock == 0 && sku.stock > 0)) {
                    found = sku;
                }
            }
            if (found != null) {
                items.add(found);
            }
        }
        return items;
    }

    interface SkuFilter {
        boolean accepts(Catalogue.Sku sku);
    }

    private static boolean isSelfRun(Call call, Catalogue.Sku sku) {
        return call.catalogue.shops.get(sku.spu.shopId()).optBoolean("self");
    }

    /** Brand and leaf category names of the items, best sellers first. */
    private static String hotWords(Call call, List<Catalogue.Sku> items) {
        items.sort(Comparator.comparingInt((Catalogue.Sku sku) -> -sku.sales));
        Set<String> words = new LinkedHashSet<>();
        for (Catalogue.Sku sku : items) {
            words.add(call.catalogue.brands.get(sku.spu.json.optString("brand")));
            words.add(call.catalogue.categories.get(sku.spu.json.optString("category")).optString("name"));
        }
        return String.join(",", new ArrayList<>(words).subList(0, Math.min(MAX_HOT_WORDS, words.size())));
    }

    @Api("product.GetHotWords")
    Object hotWords(Call call) {
        String category = call.str("CatSysNo");
        String common = hotWords(call, items(call, sku -> category.isEmpty() || call.catalogue.isInCategory(sku, category)));
        String selfRun = hotWords(call, items(call, sku -> isSelfRun(call, sku)));
        return Json.obj("Rows", new JSONArray().put(Json.obj("HotWord", common, "SyrazoHotWord", selfRun)));
    }

    /** Syrazo.QJW.Product.QueryProduct, the body that SearchOptions builds. */
    @Api("Syrazo.QJW.Product.QueryProduct")
    Object search(Call call) {
        Catalogue catalogue = call.catalogue;
        String key = call.str("SearchKey").trim().toLowerCase(Locale.ROOT);
        String category = call.str("CatSysNo");
        String brand = call.str("BrandSys");
        String couponId = call.str("CouponSysNo");
        boolean selfRunOnly = call.integer("IsQuerySyrazo") == 1;
        if (key.isEmpty() && category.isEmpty() && brand.isEmpty() && couponId.isEmpty() && !selfRunOnly) {
            throw new ApiError(ApiError.NO_KEYWORD);
        }
        JSONObject coupon = couponId.isEmpty() ? null : catalogue.coupons.get(couponId);
        if (!couponId.isEmpty() && coupon == null) {
            throw new ApiError(ApiError.COUPON_NOT_EXISTS);
        }
        // Each chosen property group: the SKU has one of its values.
        List<Catalogue.Sku> items = items(call, sku -> {
            String text = (catalogue.name(sku) + " " + catalogue.brands.get(sku.spu.json.optString("brand")) + " "
                    + catalogue.categories.get(sku.spu.json.optString("category")).optString("name") + " "
                    + catalogue.shopName(sku.spu.shopId())).toLowerCase(Locale.ROOT);
            if (!text.contains(key) || !category.isEmpty() && !catalogue.isInCategory(sku, category)
                    || !brand.isEmpty() && !brand.equals(sku.spu.json.optString("brand"))
                    || coupon != null && !catalogue.couponApplies(coupon, sku) || selfRunOnly && !isSelfRun(call, sku)) {
                return false;
            }
            for (JSONObject group : Catalogue.list(call.array("QuaryPropertyList"))) {
                JSONArray wanted = group.optJSONArray("PropertyValueSysNo");
                boolean has = false;
                for (int i = 0; wanted != null && i < wanted.length(); i++) {
                    has |= sku.valueIds.contains(wanted.optString(i));
                }
                if (!has) {
                    return false;
                }
            }
            return true;
        });
        switch (call.integer("SortType")) {
            case 1:
                items.sort(Comparator.comparingDouble((Catalogue.Sku sku) -> -sku.price));
                break;
            case 2:
                items.sort(Comparator.comparingDouble((Catalogue.Sku sku) -> sku.price));
                break;
            case 3:
                items.sort(Comparator.comparingInt((Catalogue.Sku sku) -> -sku.sales));
                break;
            default:
                break;
        }
        JSONObject data = call.rows(items, sku -> catalogue.row(sku));
        if ("1".equals(call.str("IsReturnSelect"))) {
            Map<String, JSONObject> brands = new LinkedHashMap<>();
            Map<String, JSONObject> categories = new LinkedHashMap<>();
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            Map<String, Set<String>> groupValues = new LinkedHashMap<>();
            for (Catalogue.Sku item : items) {
                String brandId = item.spu.json.optString("brand");
                brands.put(brandId, Json.obj("SysNo", brandId, "BrandName", catalogue.brands.get(brandId)));
                String categoryId = item.spu.json.optString("category");
                categories.put(categoryId, Json.obj("SysNo", categoryId, "CategoryName", catalogue.categories.get(categoryId).optString("name")));
                for (Catalogue.Sku sku : item.spu.skus) {
                    for (String valueId : sku.valueIds) {
                        String[] value = catalogue.values.get(valueId);
                        if (!groups.containsKey(value[0])) {
                            groups.put(value[0], Json.obj("SysNo", value[0], "BasePropertyName", value[1], "PropertyValueList", new JSONArray()));
                            groupValues.put(value[0], new LinkedHashSet<>());
                        }
                        if (groupValues.get(value[0]).add(valueId)) {
                            groups.get(value[0]).optJSONArray("PropertyValueList").put(Json.obj("SysNo", valueId, "BasePropertyValue", value[2]));
                        }
                    }
                }
            }
            try {
                data.put("BrandList", new JSONArray(brands.values())).put("CategoryList", new JSONArray(categories.values()))
                        .put("PropertyList", new JSONArray(groups.values()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }

    @Api("product.GetDetail")
    Object detail(Call call) {
        return detail(call, call.catalogue.sku(call.required("SkuSysNo")));
    }

    /** The SPU's first SKU, with all of the SPU's property groups. */
    @Api("product.GetProperties")
    Object properties(Call call) {
        Catalogue.Spu spu = call.catalogue.spus.get(call.str("SpuSysNo"));
        if (spu == null) {
            throw new ApiError(ApiError.SPU_NOT_EXISTS);
        }
        return detail(call, spu.skus.get(0));
    }

    private static JSONObject detail(Call call, Catalogue.Sku sku) {
        Catalogue catalogue = call.catalogue;
        Store.User user = call.userOrNull();
        JSONObject spu = sku.spu.json;
        JSONArray images = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            images.put(Json.obj("ImgUrl", Catalogue.IMAGE_HOST + "p/" + sku.id + "-" + i + ".jpg"));
        }
        // The SPU's property groups, each with its values and the SKU having each value.
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Catalogue.Sku each : sku.spu.skus) {
            for (String valueId : each.valueIds) {
                String[] value = catalogue.values.get(valueId);
                JSONObject group = groups.get(value[0]);
                if (group == null) {
                    group = Json.obj("GroupSysNo", value[0], "GroupName", value[1], "SortNum", groups.size(),
                            "Propertys", new JSONArray(), "SkuPropertys", new JSONArray());
                    groups.put(value[0], group);
                }
                if (seen.add(valueId)) {
                    group.optJSONArray("Propertys").put(Json.obj("BaseValueSysNo", valueId, "BaseValueName", value[2], "SortNum", seen.size()));
                }
                group.optJSONArray("SkuPropertys").put(Json.obj("BaseSysNo", value[0], "BaseName", value[1],
                        "BaseValueSysNo", valueId, "BaseValueName", value[2], "Alias", value[2], "SkuSysNo", each.id,
                        "IsNeedImg", 0, "PropertyAddtion", "", "PropertyType", 1));
            }
        }
        // Specifications: the data's groups, then the SKU's own properties.
        JSONArray specifications = new JSONArray();
        JSONArray specGroups = spu.optJSONArray("specs");
        JSONArray labels = new JSONArray();
        JSONArray own = new JSONArray();
        for (String valueId : sku.valueIds) {
            String[] value = catalogue.values.get(valueId);
            own.put(new JSONArray().put(value[1]).put(value[2]));
            labels.put(value[2]);
        }
        for (int i = 0; i <= specGroups.length(); i++) {
            JSONArray group = i < specGroups.length() ? specGroups.optJSONArray(i) : new JSONArray().put("规格").put(own);
            JSONArray rows = new JSONArray();
            JSONArray pairs = group.optJSONArray(1);
            for (int j = 0; j < pairs.length(); j++) {
                rows.put(Json.obj("BaseSysNo", "spec" + i + "-" + j, "BaseName", pairs.optJSONArray(j).optString(0),
                        "BaseValueName", pairs.optJSONArray(j).optString(1), "SkuSysNo", sku.id));
            }
            specifications.put(Json.obj("GroupSysNo", "spec" + i, "GroupName", group.optString(0), "SortNum", i,
                    "Propertys", new JSONArray(), "SkuPropertys", rows));
        }
        JSONArray coupons = new JSONArray();
        for (JSONObject coupon : catalogue.coupons.values()) {
            if (catalogue.couponApplies(coupon, sku)) {
                coupons.put(CartApi.coupon(call, coupon, user, null));
            }
        }
        JSONObject detail = catalogue.saleState(sku);
        try {
            detail.put("SkuSysNo", sku.id).put("SpuSysNo", sku.spu.id).put("SkuName", catalogue.name(sku))
                    .put("BrandSysNo", spu.optString("brand")).put("BrandName", catalogue.brands.get(spu.optString("brand")))
                    .put("ShopSysNo", sku.spu.shopId()).put("ShopName", catalogue.shopName(sku.spu.shopId()))
                    .put("ProductSubName", spu.optString("sub")).put("SubNameUrl", "")
                    .put("MainImgUrl", catalogue.image(sku)).put("ProductImages", images)
                    .put("SalePrice", sku.price).put("BasePrice", spu.optDouble("base")).put("SaleType", 0)
                    .put("StockWarning", 5).put("IsCollect", user != null && user.favorites.containsKey(sku.id))
                    .put("SKUCurrentProperty", specifications).put("AllSkuSpecProperty", new JSONArray(groups.values()))
                    .put("ProductCouponList", coupons).put("SupportLables", catalogue.data.optJSONArray("services"))
                    .put("SpecListLabels", labels)
                    .put("ProductDetail", "<p>" + spu.optString("name") + "：" + spu.optString("sub") + "</p>")
                    .put("PackageDetail", spu.optString("name") + " ×1，说明书 ×1，保修卡 ×1")
                    .put("SellerService", "由" + catalogue.shopName(sku.spu.shopId()) + "发货并提供售后服务。");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return detail;
    }

    @Api("product.GetPromotions")
    Object promotions(Call call) {
        return call.catalogue.promotions(call.catalogue.sku(call.required("SkuSysNo")));
    }

    /** Plans of 3, 6 and 12 months for a price of 500 or more; the longer, the higher the fee. */
    @Api("product.GetInstallment")
    Object installment(Call call) {
        double price = call.params.optDouble("Price");
        if (!(price > 0)) {
            throw new ApiError(ApiError.INSTALLMENT_INVALID_VALUE);
        }
        if (price < 500) {
            throw new ApiError(ApiError.NOT_ENOUGH_FOR_INSTALLMENT);
        }
        JSONArray plans = new JSONArray();
        int[] months = {3, 6, 12};
        double[] rates = {0, 0.03, 0.06};
        for (int i = 0; i < months.length; i++) {
            double fee = Math.round(price * rates[i] / months[i] * 100) / 100.0;
            plans.put(Json.obj("InstallmentNumber", months[i], "InstallmentFee", fee,
                    "InstallmentAmount", Math.round((price / months[i] + fee) * 100) / 100.0));
        }
        return Json.obj("IsFirstPayment", false, "FirstPayment", 0, "HccInstalmentsInfoList", plans);
    }

    /**
     * The floors of the home page; each ad points at an item, a category or a web page of the
     * catalogue.
     */
    @Api("home.GetAds")
    Object ads(Call call) {
        Catalogue catalogue = call.catalogue;
        JSONArray floors = new JSONArray();
        long now = Json.seconds(System.currentTimeMillis());
        for (JSONObject floor : catalogue.list("ads")) {
            JSONArray ads = new JSONArray();
            JSONArray targets = floor.optJSONArray("ads");
            for (int i = 0; i < targets.length(); i++) {
                String[] target = targets.optString(i).split(":", 2);
                String name = floor.optString("name");
                String image = Catalogue.IMAGE_HOST + "ad/" + floor.optString("id") + "-" + (i + 1) + ".jpg";
                int hrefType = 0;
                if (target[0].equals("item")) {
                    name = catalogue.name(catalogue.sku(target[1]));
                } else if (target[0].equals("category")) {
                    name = catalogue.categories.get(target[1]).optString("name");
                    hrefType = 1;
                }
                ads.put(Json.obj("AdName", name, "openType", 0, "SortNum", i, "AdType", target[0].equals("url") ? 1 : 0,
                        "AdHref", target[0].equals("url") ? target[1] : "", "HrefSysNo", target[0].equals("url") ? "" : target[1],
                        "HrefType", hrefType, "SysNo", floor.optString("id") + i, "AdSysNo", floor.optString("id") + i,
                        "AdCode", String.valueOf(i + 1), "ImgPath", image, "StartTime", now - 86400, "EndTime", now + 30 * 86400,
                        "AddTime", now - 86400));
            }
            floors.put(Json.obj("SysNo", floor.optString("id"), "ShowName", floor.optString("name"),
                    "ShowMore", floor.has("more") ? 1 : 0, "MoreAddress", floor.has("more") ? floor.optString("more") : null,
                    "AdType", floor.optInt("moreType"), "AdSettingDetailInfos", ads));
        }
        return floors;
    }

    /** Items in stock, best sellers first. */
    @Api("home.GetRecommendations")
    Object recommendations(Call call) {
        List<Catalogue.Sku> items = items(call, sku -> sku.stock > 0);
        items.sort(Comparator.comparingInt((Catalogue.Sku sku) -> -sku.sales));
        return call.rows(items, sku -> {
            return Json.obj("SkuCode", sku.id, "SkuName", call.catalogue.name(sku), "SalePrice", sku.price,
                    "MainImgUrl", call.catalogue.image(sku));
        });
    }

    private static JSONObject article(JSONObject json) {
        return Json.obj("SysNo", json.optString("id"), "Title", json.optString("title"),
                "DefaultImg", json.has("time") ? Catalogue.IMAGE_HOST + "news/" + json.optString("id") + ".jpg" : "",
                "PublishDateTime", json.optLong("time"), "Content", json.optString("content"), "SortNum", 0,
                "IsExternal", json.has("url") ? 1 : 0, "ReferenceUrl", json.optString("url"));
    }

    /** Newest first; 20006 when there is no news at all. */
    @Api("news.GetHeadlines")
    Object headlines(Call call) {
        List<JSONObject> headlines = call.catalogue.list("headlines");
        if (headlines.isEmpty()) {
            throw new ApiError(ApiError.NO_NEWS);
        }
        headlines.sort(Comparator.comparingLong((JSONObject headline) -> -headline.optLong("time")));
        return call.rows(headlines, headline -> article(headline));
    }

    /** A headline or a help page. */
    @Api("news.GetHeadline")
    Object headline(Call call) {
        String id = call.str("SysNo");
        for (String list : new String[]{"headlines", "helps"}) {
            for (JSONObject article : call.catalogue.list(list)) {
                if (article.optString("id").equals(id)) {
                    return article(article);
                }
            }
        }
        throw new ApiError(ApiError.NO_NEWS);
    }

    private static JSONArray helpCategories(JSONArray categories) {
        JSONArray array = new JSONArray();
        for (JSONObject category : Catalogue.list(categories)) {
            array.put(Json.obj("SysNo", category.optString("id"), "CategoryName", category.optString("name"),
                    "SortNum", category.optInt("sort"), "CmsCategoryList", helpCategories(category.optJSONArray("children"))));
        }
        return array;
    }

    @Api("help.GetCategories")
    Object helpCategories(Call call) {
        return helpCategories(call.catalogue.data.optJSONArray("helpCategories"));
    }

    @Api("help.GetHelps")
    Object helps(Call call) {
        List<JSONObject> helps = new ArrayList<>();
        for (JSONObject help : call.catalogue.list("helps")) {
            if (help.optString("category").equals(call.str("CategorySysNo"))) {
                helps.add(help);
            }
        }
        return call.rows(helps, help -> {
            return Json.obj("SysNo", help.optString("id"), "Title", help.optString("title"), "SortNum", helps.indexOf(help));
        });
    }

    @Api("area.GetAreas")
    Object areas(Call call) {
        JSONArray areas = call.catalogue.data.optJSONArray("areas");
        JSONArray array = new JSONArray();
        for (int i = 0; i < areas.length(); i++) {
            JSONArray area = areas.optJSONArray(i);
            array.put(Json.obj("SysNo", area.optInt(0), "AreaName", area.optString(1), "ParentSysNo", area.optInt(2),
                    "AreaLevel", area.optInt(3), "DisplayOrder", i, "Code", area.optString(0)));
        }
        return array;
    }
}

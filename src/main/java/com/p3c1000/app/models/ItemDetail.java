/*
 * Holds one product's detail as a parcelable model. The JSON constructor reads a detail object
 * field by field with opt getters, collects image URLs and label strings, and passes the property
 * arrays to ItemPropertyGroup.parse and the coupon array to Coupon.parse. The parcel constructor
 * and writeToParcel must handle the same fields in the same order, so a new field has to go into
 * both at the same position. getCurrentProperties and getItemImageUrl walk allProperties to find
 * the entries tied to this item's id. toCartItem and mockLocalCart turn the detail into cart
 * models.
 */
package com.p3c1000.app.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.p3c1000.app.utils.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemDetail implements Parcelable {

    /**
     * SaleStatus value that marks the item as sellable; it is checked only when IsSale is 1.
     */
    private static final int CAN_BE_SOLD = 0;
    /**
     * Status value that isOnShelf compares against.
     */
    private static final int ON_SHELF = 1;

    /**
     * Rebuilds an ItemDetail through the protected parcel constructor, which reads fields in
     * writeToParcel order.
     */
    public static final Creator<ItemDetail> CREATOR = new Creator<ItemDetail>() {
        @Override
        public ItemDetail createFromParcel(Parcel in) {
            return new ItemDetail(in);
        }

        @Override
        public ItemDetail[] newArray(int size) {
            return new ItemDetail[size];
        }
    };

    private String id;
    private String spuId;
    private String name;
    private String brandId;
    private String brandName;
    private String shopId;
    private String shopName;
    private String description;
    private String descriptionUrl;
    private String mainImageUrl;
    /**
     * Starts empty so fillImageUrls can append to it; the parcel constructor replaces it with the
     * list read from the parcel.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private double price;
    private double originalPrice;
    /**
     * Stays false unless IsSale is 1 and SaleStatus equals CAN_BE_SOLD.
     */
    private boolean canBeSold;
    private int saleType;
    private int saleStatus;
    private int stock;
    private int stockWarning;
    private int status;
    private boolean starred;
    /**
     * Groups from SKUCurrentProperty, while allProperties holds groups from AllSkuSpecProperty;
     * both arrive sorted by SortNum.
     */
    private List<ItemPropertyGroup> specifications;
    private List<ItemPropertyGroup> allProperties;
    private List<Coupon> coupons;
    /**
     * Starts empty so fill can add to it; the no-argument constructor replaces it with a
     * fixed-size Arrays.asList list.
     */
    private List<String> serviceLabels = new ArrayList<>();
    private List<String> specLabels = new ArrayList<>();
    private String introduction;
    private String packageInfo;
    private String afterMarketService;
    /**
     * Not read from JSON; it is set only through setPromotions or a parcel, and toCartItem turns
     * it into gifts.
     */
    private List<Promotion> promotions;

    // for test
    ItemDetail() {
        // Fills only the display fields; ids, properties, stock and promotions keep their
        // defaults.
        name = "苹果（Apple）iPhone7（A1660）4G全网通128G存储 玫瑰金 全网首发";
        description = "5.7英寸2K屏，骁龙820处理器，4+32G内存，2100万像素，超声波指纹，高颜值！";

        imageUrls.add(Mocks.dummyImage(0xFFFFFF, 0x000000));
        imageUrls.add(Mocks.dummyImage(0xFACF01, 0xFFFFFF));
        imageUrls.add(Mocks.dummyImage(0x90BE20, 0xFFFFFF));

        price = 6988.0;

        serviceLabels = Arrays.asList("正品保证", "7天无理由退货", "2小时极速达");

        coupons = Mocks.coupons();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value.
     */
    protected ItemDetail(Parcel in) {
        id = in.readString();
        spuId = in.readString();
        name = in.readString();
        brandId = in.readString();
        brandName = in.readString();
        shopId = in.readString();
        shopName = in.readString();
        description = in.readString();
        descriptionUrl = in.readString();
        mainImageUrl = in.readString();
        imageUrls = in.createStringArrayList();
        price = in.readDouble();
        originalPrice = in.readDouble();
        canBeSold = in.readByte() != 0;
        saleType = in.readInt();
        saleStatus = in.readInt();
        stock = in.readInt();
        stockWarning = in.readInt();
        status = in.readInt();
        starred = in.readByte() != 0;
        // readList appends into the list it is given, so each list is created just before it is
        // read.
        specifications = new ArrayList<>();
        in.readList(specifications, ItemPropertyGroup.class.getClassLoader());
        allProperties = new ArrayList<>();
        in.readList(allProperties, ItemPropertyGroup.class.getClassLoader());
        coupons = new ArrayList<>();
        in.readList(coupons, Coupon.class.getClassLoader());
        serviceLabels = in.createStringArrayList();
        specLabels = in.createStringArrayList();
        introduction = in.readString();
        packageInfo = in.readString();
        afterMarketService = in.readString();
        promotions = new ArrayList<>();
        in.readList(promotions, Promotion.class.getClassLoader());
    }

    /**
     * Sets only id, spuId, shopId and price; every other field keeps its default, including null
     * property and coupon lists.
     */
    private ItemDetail(Builder builder) {
        id = builder.id;
        spuId = builder.spuId;
        shopId = builder.shopId;
        price = builder.price;
    }

    /**
     * A null object leaves every field at its default: null strings, zero numbers, and the image
     * and label lists empty.
     */
    public ItemDetail(JSONObject itemJsonObject) {
        if (itemJsonObject == null) return;

        id = itemJsonObject.optString("SkuSysNo");
        spuId = itemJsonObject.optString("SpuSysNo");
        name = itemJsonObject.optString("SkuName");
        brandId = itemJsonObject.optString("BrandSysNo");
        brandName = itemJsonObject.optString("BrandName");
        shopId = itemJsonObject.optString("ShopSysNo");
        shopName = itemJsonObject.optString("ShopName");
        description = itemJsonObject.optString("ProductSubName");
        descriptionUrl = itemJsonObject.optString("SubNameUrl");

        // 没有商品图片时，轮播使用主图
        mainImageUrl = itemJsonObject.optString("MainImgUrl");
        // fillImageUrls adds one URL for each object entry, even an empty ImgUrl, so the
        // main-image fallback below applies only when the array is missing or holds no objects.
        fillImageUrls(imageUrls, itemJsonObject.optJSONArray("ProductImages"));
        if (imageUrls.size() == 0 && !Validator.isEmpty(mainImageUrl)) {
            imageUrls.add(mainImageUrl);
        }

        // optDouble gives NaN, not zero, when the key is missing or not numeric.
        price = itemJsonObject.optDouble("SalePrice");
        originalPrice = itemJsonObject.optDouble("BasePrice");
        // Both checks must pass. With IsSale 1 and SaleStatus 2 the result is false, and with
        // IsSale 0 it is false whatever SaleStatus holds.
        if (itemJsonObject.optInt("IsSale") == 1) {
            canBeSold = (itemJsonObject.optInt("SaleStatus") == CAN_BE_SOLD);
        }
        saleType = itemJsonObject.optInt("SaleType");
        saleStatus = itemJsonObject.optInt("SaleStatus");
        stock = itemJsonObject.optInt("Stock");
        stockWarning = itemJsonObject.optInt("StockWarning");
        status = itemJsonObject.optInt("Status");
        starred = itemJsonObject.optBoolean("IsCollect");
        specifications = ItemPropertyGroup.parse(itemJsonObject.optJSONArray("SKUCurrentProperty"));
        allProperties = ItemPropertyGroup.parse(itemJsonObject.optJSONArray("AllSkuSpecProperty"));
        coupons = Coupon.parse(itemJsonObject.optJSONArray("ProductCouponList"));
        // Empty strings are dropped from both label arrays.
        fill(serviceLabels, itemJsonObject.optJSONArray("SupportLables"));
        fill(specLabels, itemJsonObject.optJSONArray("SpecListLabels"));

        introduction = itemJsonObject.optString("ProductDetail");
        packageInfo = itemJsonObject.optString("PackageDetail");
        afterMarketService = itemJsonObject.optString("SellerService");
    }

    /**
     * Appends each non-empty entry of values to filled, in array order; a null array adds nothing.
     */
    private void fill(List<String> filled, JSONArray values) {
        if (values == null) return;
        for (int i = 0; i < values.length(); i++) {
            String val = values.optString(i);
            if (!TextUtils.isEmpty(val)) {
                filled.add(val);
            }
        }
    }

    /**
     * Appends each object entry's ImgUrl to filled and skips entries that are not objects; a
     * missing ImgUrl is added as an empty string.
     */
    private void fillImageUrls(List<String> filled, JSONArray images) {
        if (images == null) return;
        for (int i = 0; i < images.length(); i++) {
            JSONObject image = images.optJSONObject(i);
            if (image == null) continue;
            filled.add(image.optString("ImgUrl"));
        }
    }

    public boolean canBeSold() {
        return canBeSold;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAfterMarketService() {
        return afterMarketService;
    }

    public List<ItemPropertyGroup> getAllProperties() {
        return allProperties;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    /**
     * For each group in allProperties, picks the first property that the group links to this
     * item's id, so the result holds at most one value per group, in group order. It iterates
     * allProperties, so the instance must come from JSON or a parcel; the Builder and the
     * no-argument constructor leave it null.
     */
    public List<ItemProperty> getCurrentProperties() {
        List<ItemProperty> currentProperties = new ArrayList<>();
        for (ItemPropertyGroup group : allProperties) {
            for (ItemProperty property : group.getProperties()) {
                if (group.isItemContainProperty(id, property)) {
                    currentProperties.add(property);
                    // Stops at the first match so each group contributes a single value.
                    break;
                }
            }
        }
        return currentProperties;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the field itself, so a caller's changes to the list change this detail.
     */
    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public String getIntroduction() {
        return introduction;
    }

    // 获取当前商品的属性图片，没有则返回主图
    public String getItemImageUrl() {
        String mainImage = mainImageUrl;

        // Scans each group's info entries in order and returns the first addition for this id
        // whose isNeedImage flag is set and which is non-empty; entries with the flag off are
        // passed over even if they carry an addition.
        for (ItemPropertyGroup group : allProperties) {
            for (ItemWithPropertyInfo info : group.getItemWithPropertyInfos()) {
                if (info.getItemId().equals(id)
                        && info.isNeedImage()
                        && !Validator.isEmpty(info.getAddition())) {
                    return info.getAddition();
                }
            }
        }
        return mainImage;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getName() {
        return name;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getPackageInfo() {
        return packageInfo;
    }

    public double getPrice() {
        return price;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public int getSaleType() {
        return saleType;
    }

    public List<String> getServiceLabels() {
        return serviceLabels;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public List<String> getSpecLabels() {
        return specLabels;
    }

    public List<ItemPropertyGroup> getSpecifications() {
        return specifications;
    }

    public String getSpuId() {
        return spuId;
    }

    public int getStatus() {
        return status;
    }

    public int getStock() {
        return stock;
    }

    public int getStockWarning() {
        return stockWarning;
    }

    /**
     * A null list and an empty list both count as no coupons.
     */
    public boolean hasCoupons() {
        return coupons != null && coupons.size() > 0;
    }

    public boolean hasServiceLabels() {
        return serviceLabels != null && serviceLabels.size() > 0;
    }

    /**
     * Only status 1 counts; any other value, including the default 0, is off shelf.
     */
    public boolean isOnShelf() {
        return status == ON_SHELF;
    }

    /**
     * Only a stock of exactly zero counts.
     */
    public boolean isOutOfStock() {
        return stock == 0;
    }

    public boolean isStarred() {
        return starred;
    }

    /**
     * Builds a Cart that uses the shop id as both cart id and shop id, with the shop-coupon flag
     * taken from hasCoupons.
     */
    public Cart mockLocalCart() {
        Cart.Builder cb = new Cart.Builder();
        cb.id(shopId);
        cb.shopId(shopId);
        cb.shopName(shopName);
        cb.shopCoupons(hasCoupons());
        return cb.build();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPromotions(List<Promotion> promotions) {
        this.promotions = promotions;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    /**
     * With buyOneDetail true, the cart item carries its own display data: main image, name,
     * selected property names, price, stock and any promotion gifts. Otherwise only the shop id is
     * set.
     */
    public CartItem toCartItem(int count, boolean buyOneDetail) {
        CartItem.Builder cb = new CartItem.Builder();

        if (buyOneDetail) {
            cb.id(id);
            cb.imageUrl(mainImageUrl);
            cb.spuId(spuId);
            cb.name(name);
            // Joins the current property value names with a space after each, so Red and 128G give
            // "Red 128G ".
            StringBuilder d = new StringBuilder();
            for (ItemProperty property : getCurrentProperties()) {
                d.append(property.getValueName()).append(" ");
            }
            cb.properties(d.toString());
            cb.price(price);
            cb.stock(stock);

            // Gifts are set only when there is at least one promotion, so a null or empty list
            // leaves the builder's gifts untouched.
            if (promotions != null && promotions.size() > 0) {
                List<CartItem.Gift> gifts = new ArrayList<>();
                for (Promotion promotion : promotions) {
                    gifts.add(promotion.toGift());
                }
                cb.gifts(gifts);
            }
        } else {
            cb.shopId(shopId);
        }

        // Both paths set itemId and count, so the id appears as itemId in either case and also as
        // id when buyOneDetail is true.
        cb.itemId(id);
        cb.count(count);

        return cb.build();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(spuId);
        dest.writeString(name);
        dest.writeString(brandId);
        dest.writeString(brandName);
        dest.writeString(shopId);
        dest.writeString(shopName);
        dest.writeString(description);
        dest.writeString(descriptionUrl);
        dest.writeString(mainImageUrl);
        dest.writeStringList(imageUrls);
        dest.writeDouble(price);
        dest.writeDouble(originalPrice);
        dest.writeByte((byte) (canBeSold ? 1 : 0));
        dest.writeInt(saleType);
        dest.writeInt(saleStatus);
        dest.writeInt(stock);
        dest.writeInt(stockWarning);
        dest.writeInt(status);
        dest.writeByte((byte) (starred ? 1 : 0));
        dest.writeList(specifications);
        dest.writeList(allProperties);
        dest.writeList(coupons);
        dest.writeStringList(serviceLabels);
        dest.writeStringList(specLabels);
        dest.writeString(introduction);
        dest.writeString(packageInfo);
        dest.writeString(afterMarketService);
        dest.writeList(promotions);
    }

    /**
     * Package-level builder that fills only id, spuId, shopId and price; everything else stays
     * null, false or zero.
     */
    static final class Builder {

        private String id;
        private String spuId;
        private String shopId;
        private double price;

        Builder() {

        }

        ItemDetail build() {
            return new ItemDetail(this);
        }

        Builder id(String id) {
            this.id = id;
            return this;
        }

        Builder price(double price) {
            this.price = price;
            return this;
        }

        Builder shopId(String shopId) {
            this.shopId = shopId;
            return this;
        }

        Builder spuId(String spuId) {
            this.spuId = spuId;
            return this;
        }
    }
}

/*
 * One line of a shop cart: product identifiers, name, image, price, quantity, stock, status and
 * any gifts, created from a cart-detail JSON object, a Parcel or Builder. Cart sets the back
 * pointer through setCart, which also copies the cart's shop ID; toItemDetail and isLastItemOfCart
 * depend on that pointer. isValid, meaning status 0 and stock above zero, is what Cart uses to
 * split and count lines. Gifts are parsed and parceled with the item through the nested Gift type.
 */
package com.p3c1000.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartItem implements Parcelable {
    public static final Parcelable.Creator<CartItem> CREATOR = new Parcelable.Creator<CartItem>() {
        @Override
        public CartItem createFromParcel(Parcel source) {
            return new CartItem(source);
        }

        @Override
        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }
    };

    private String id;
    private String spuId;
    private String itemId;
    private String shopId;

    private String name;
    private String imageUrl;
    private String properties;
    private double price;

    private int count; // item count in shopping cart
    private int stock;
    private int status;

    private List<Gift> gifts = new ArrayList<>();

    /**
     * Back pointer to the owning cart; it is not part of the parcel form, so Cart's Parcel
     * constructor sets it again.
     */
    private Cart cart;
    private boolean isStarred;

    /**
     * Reads in writeToParcel's order: id, imageUrl, itemId, spuId, name, properties, price, count,
     * stock, status, gifts. shopId, isStarred and cart are not in the parcel; shopId is filled in
     * when Cart calls setCart.
     */
    private CartItem(Parcel in) {
        id = in.readString();
        imageUrl = in.readString();
        itemId = in.readString();
        spuId = in.readString();
        name = in.readString();
        properties = in.readString();
        price = in.readDouble();
        count = in.readInt();
        stock = in.readInt();
        status = in.readInt();
        gifts = in.createTypedArrayList(Gift.CREATOR);
    }

    /**
     * Copies every builder field except isStarred, which stays false; the gift list is the
     * builder's own list, not a copy. The cart stays null until setCart.
     */
    private CartItem(Builder builder) {
        id = builder.id;
        imageUrl = builder.imageUrl;
        itemId = builder.itemId;
        spuId = builder.spuId;
        name = builder.name;
        properties = builder.properties;
        price = builder.price;
        count = builder.count;

        count = builder.count;
        stock = builder.stock;
        status = builder.status;

        gifts = builder.gifts;
        shopId = builder.shopId;
    }

    /**
     * optInt gives 0 for a missing ProductNum, Stock or Status, and optDouble gives NaN for a
     * missing Price; a missing Status therefore reads as 0, the value isValid accepts. shopId is
     * not read here and comes from setCart.
     */
    CartItem(JSONObject object) {
        id = object.optString("SysNo");
        imageUrl = object.optString("ImagePath");
        itemId = object.optString("SkuSysNo");
        spuId = object.optString("SpuSysNo");
        name = object.optString("ProductName");
        properties = object.optString("Description");
        price = object.optDouble("Price");
        count = object.optInt("ProductNum");
        stock = object.optInt("Stock");
        status = object.optInt("Status");
        isStarred = object.optBoolean("IsCollect");

        JSONArray giftsArray = object.optJSONArray("Gift");
        if (giftsArray != null) {
            for (int idx = 0; idx < giftsArray.length(); idx++) {
                JSONObject o = giftsArray.optJSONObject(idx);
                // Gift array entries that are not JSON objects are skipped.
                if (o != null) {
                    gifts.add(new Gift(o));
                }
            }
        }
    }

    /**
     * CartItem does not override equals, so this is true only when this exact object is the last
     * element of the cart's list. It needs a cart set through setCart with at least one item,
     * since an empty list makes get(-1) throw.
     */
    public boolean isLastItemOfCart() {
        List<CartItem> items = cart.getItems();
        CartItem lastItem = items.get(items.size() - 1);
        return this.equals(lastItem);
    }

    public boolean isStarred() {
        return isStarred;
    }

    public String getSpuId() {
        return spuId;
    }

    public String getShopId() {
        return shopId;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProperties() {
        return properties;
    }

    public int getStock() {
        return stock;
    }

    public int getStatus() {
        return status;
    }

    public String getItemId() {
        return itemId;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * A line counts as purchasable only when status is exactly 0 and stock is positive; for
     * example status 0 with stock 0, or status 1 with stock 5, is invalid.
     */
    public boolean isValid() {
        return status == 0 && stock > 0;
    }

    public Cart getCart() {
        return cart;
    }

    /**
     * Passing null detaches the item but keeps the shop ID copied earlier.
     */
    public void setCart(Cart cart) {
        this.cart = cart;
        if (cart != null) {
            shopId = cart.getShopId();
        }
    }

    /**
     * Builds a minimal ItemDetail: itemId becomes its id, along with spuId and price; the shop ID
     * is added only while the item is attached to a cart.
     */
    public ItemDetail toItemDetail() {
        ItemDetail.Builder builder = new ItemDetail.Builder();
        builder.id(itemId);
        builder.spuId(spuId);
        if (cart != null) {
            builder.shopId(cart.getShopId());
        }
        builder.price(price);

        return builder.build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly.
        dest.writeString(id);
        dest.writeString(imageUrl);
        dest.writeString(itemId);
        dest.writeString(spuId);
        dest.writeString(name);
        dest.writeString(properties);
        dest.writeDouble(price);
        dest.writeInt(count);
        dest.writeInt(stock);
        dest.writeInt(status);
        dest.writeTypedList(gifts);
    }

    /**
     * A free gift attached to a cart line, parceled with the item in the order id, name,
     * giftCount, remainder, giftNum.
     */
    public static class Gift implements Parcelable {
        public static final Creator<Gift> CREATOR = new Creator<Gift>() {
            @Override
            public Gift createFromParcel(Parcel source) {
                return new Gift(source);
            }

            @Override
            public Gift[] newArray(int size) {
                return new Gift[size];
            }
        };

        private String id;
        private String name;
        private int giftCount;
        private int remainder;

        private int giftNum;

        /**
         * remainder is set only here and through the Parcel; giftNum stays 0 on this path.
         */
        Gift(String id, String name, int giftCount,
             int remainder) {

            this.id = id;
            this.name = name;
            this.giftCount = giftCount;
            this.remainder = remainder;
        }

        Gift(Parcel in) {
            id = in.readString();
            name = in.readString();
            giftCount = in.readInt();
            remainder = in.readInt();
            giftNum = in.readInt();
        }

        /**
         * The JSON form has no remainder, so it stays 0; missing counts also read as 0.
         */
        private Gift(JSONObject object) {
            id = object.optString("GiftWareSysNo");
            name = object.optString("GiftName");
            giftCount = object.optInt("GiftCount");
            giftNum = object.optInt("GiftNum");
        }

        public int getGiftCount() {
            return giftCount;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getRemainder() {
            return remainder;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeInt(giftCount);
            dest.writeInt(remainder);
            dest.writeInt(giftNum);
        }
    }

    /**
     * Builds items without JSON: unset numbers default to 0, unset strings to null, and the gift
     * list starts empty. Nothing here sets a cart, so the result has none until setCart.
     */
    public static final class Builder {
        private String id;
        private String spuId;
        private String itemId;
        private String shopId;
        private String name;
        private String imageUrl;
        private String properties;
        private double price;
        private int count;
        private int stock;
        private int status;
        private List<Gift> gifts = new ArrayList<>();

        public CartItem build() {
            return new CartItem(this);
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        Builder gifts(List<Gift> gifts) {
            this.gifts = gifts;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder itemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        Builder name(String name) {
            this.name = name;
            return this;
        }

        Builder price(double price) {
            this.price = price;
            return this;
        }

        Builder properties(String properties) {
            this.properties = properties;
            return this;
        }

        public Builder shopId(String shopId) {
            this.shopId = shopId;
            return this;
        }

        Builder spuId(String spuId) {
            this.spuId = spuId;
            return this;
        }

        Builder status(int status) {
            this.status = status;
            return this;
        }

        Builder stock(int stock) {
            this.stock = stock;
            return this;
        }
    }
}

/*
 * Models a product listing parsed from a "Rows" JSON array, carrying ids, name, image, price, gift
 * count and two derived flags for stock and sale status. parse builds each entry through the
 * private Builder, turning raw fields into flags along the way. newBuilder(Item) copies an
 * existing item's fields into a builder. Items have getters only, so fields set at construction do
 * not change afterwards.
 */
package com.p3c1000.app.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Item {
    /**
     * CAN_BE_SOLD is the SaleStatus value that parse treats as on sale, and KEY_CAN_BE_SOLD is the
     * JSON key it reads that status from.
     */
    public static final int CAN_BE_SOLD = 0;
    public static final String KEY_CAN_BE_SOLD = "SaleStatus";
    public static final int ON_SHELF = 1;
    private String id;
    private String image;
    private String name;
    private double price;
    private int giftCount;
    private boolean onSale;
    private boolean outOfStock;
    private String shopId;

    /**
     * Leaves every field at its default: null strings, zero price and gift count, and both flags
     * false.
     */
    public Item() {
    }

    private Item(Builder builder) {
        this.name = builder.name;
        this.image = builder.image;
        this.id = builder.id;
        this.shopId = builder.shopId;
        this.price = builder.price;
        this.giftCount = builder.giftCount;
        this.outOfStock = builder.outOfStock;
        this.onSale = builder.onSale;
    }

    private static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies all eight stored fields, so build on the returned builder gives an equal but separate
     * item.
     */
    public static Builder newBuilder(Item item) {
        Builder builder = new Builder();
        builder.name = item.name;
        builder.image = item.image;
        builder.id = item.id;
        builder.shopId = item.shopId;
        builder.price = item.price;
        builder.giftCount = item.giftCount;
        builder.outOfStock = item.outOfStock;
        builder.onSale = item.onSale;
        return builder;
    }

    public static ArrayList<Item> parse(JSONObject jsonObject) {
        // A missing Rows array yields an empty list; otherwise items are kept in array order.
        JSONArray items = jsonObject.optJSONArray("Rows");
        if (items == null) {
            return new ArrayList<>();
        }
        ArrayList<Item> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // A missing Stock key reads as 0 through optInt, so the item is marked out of stock.
            // Likewise, a missing SaleStatus reads as 0, equals CAN_BE_SOLD and marks the item on
            // sale.
            list.add(Item.newBuilder().id(item.optString("WareSysNo"))
                    .shopId(item.optString("ShopSysNo"))
                    .name(item.optString("ProductName"))
                    .image(item.optString("MainImgUrl"))
                    .price(item.optDouble("SalePrice"))
                    .giftCount(item.optInt("GiftNum"))
                    .outOfStock(item.optInt("Stock") == 0)
                    .onSale(item.optInt(KEY_CAN_BE_SOLD) == CAN_BE_SOLD)
                    .build());
        }
        return list;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getShopId() {
        return shopId;
    }

    /**
     * True only for a positive count, so a zero or negative GiftNum means no gift.
     */
    public boolean hasGift() {
        return this.giftCount > 0;
    }

    public boolean isOnSale() {
        return onSale;
    }

    public boolean isOutOfStock() {
        return outOfStock;
    }

    /**
     * Chainable setters; every value left unset reaches the Item as null, 0 or false.
     */
    private static final class Builder {
        private String autoId;
        private int giftCount;
        private String id;
        private String image;
        private String name;
        private boolean onSale;
        private boolean outOfStock;
        private double price;
        private String shopId;

        public Builder autoId(String autoId) {
            this.autoId = autoId;
            return this;
        }

        public Item build() {
            return new Item(this);
        }

        public Builder giftCount(int giftCount) {
            this.giftCount = giftCount;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder onSale(boolean onSale) {
            this.onSale = onSale;
            return this;
        }

        public Builder outOfStock(boolean outOfStock) {
            this.outOfStock = outOfStock;
            return this;
        }

        public Builder price(double price) {
            this.price = price;
            return this;
        }

        public Builder shopId(String shopId) {
            this.shopId = shopId;
            return this;
        }
    }
}

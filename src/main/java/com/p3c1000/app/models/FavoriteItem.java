/*
 * Represents a saved product row built from JSON through a Builder; once built, its fields are
 * exposed only through getters. parse maps each array entry's server flags into booleans such as
 * out-of-stock, on-shelf and can-be-sold. newBuilder(item) copies an existing item into a fresh
 * builder so that a changed copy can be built without touching the original.
 */
package com.p3c1000.app.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteItem {
    private String autoId;
    private boolean canBeSold;
    private long createdTimeInMillis;
    private int giftCount;
    private String id;
    private String image;
    private String name;
    private boolean onShelf;
    private boolean outOfStock;
    private double price;

    /**
     * Leaves every field at its default: null strings, 0 and false.
     */
    public FavoriteItem() {
    }

    /**
     * Copies all ten builder fields one to one.
     */
    public FavoriteItem(Builder builder) {
        autoId = builder.autoId;
        name = builder.name;
        image = builder.image;
        id = builder.id;
        price = builder.price;
        giftCount = builder.giftCount;
        outOfStock = builder.outOfStock;
        onShelf = builder.onShelf;
        canBeSold = builder.canBeSold;
        createdTimeInMillis = builder.createdTimeInMillis;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies all ten fields, so calling build right away gives an equal-valued copy.
     */
    public static Builder newBuilder(FavoriteItem item) {
        Builder builder = new Builder();
        builder.autoId = item.autoId;
        builder.name = item.name;
        builder.image = item.image;
        builder.id = item.id;
        builder.price = item.price;
        builder.giftCount = item.giftCount;
        builder.outOfStock = item.outOfStock;
        builder.onShelf = item.onShelf;
        builder.canBeSold = item.canBeSold;
        builder.createdTimeInMillis = item.createdTimeInMillis;
        return builder;
    }

    /**
     * A null array yields an empty list. Each entry is mapped field by field, with missing numeric
     * keys read as 0.
     */
    public static ArrayList<FavoriteItem> parse(JSONArray jsonArray) {
        if (jsonArray == null) {
            return new ArrayList<>();
        }

        ArrayList<FavoriteItem> favoriteItems = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject json = jsonArray.optJSONObject(index);
            Builder builder = newBuilder()
                    .autoId(json.optString("SysNo"))
                    .id(json.optString("SkuSysNo"))
                    .name(json.optString("ProductName"))
                    .image(json.optString("MainImgUrl"))
                    .price(json.optDouble("SalePrice"))
                    .giftCount(json.optInt("GiftNum"))
                    .outOfStock(json.optInt("Stock") == 0)
                    .onShelf(json.optInt("Status") == 1)
                    .createdTimeInMillis(json.optInt("AddDate") * 1000L);

            // canBeSold becomes true only when IsSale is 1 and SaleStatus is 0. In every other
            // case it keeps the builder default of false.
            if (json.optInt("IsSale") == 1) {
                int status = json.optInt("SaleStatus");
                builder.canBeSold(status == 0);
            }

            favoriteItems.add(builder.build());
        }
        return favoriteItems;
    }

    public boolean canBeSold() {
        return canBeSold;
    }

    public String getAutoId() {
        return autoId;
    }

    public long getCreatedTimeInMillis() {
        return createdTimeInMillis;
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

    public boolean hasGift() {
        return giftCount > 0;
    }

    public boolean isOnShelf() {
        return onShelf;
    }

    public boolean isOutOfStock() {
        return outOfStock;
    }

    /**
     * Reached only through newBuilder, because the constructor is private. Each setter returns the
     * builder for chaining, and any field left unset keeps its Java default.
     */
    public static final class Builder {
        private String autoId;
        private boolean canBeSold;
        private long createdTimeInMillis;
        private int giftCount;
        private String id;
        private String image;
        private String name;
        private boolean onShelf;
        private boolean outOfStock;
        private double price;

        private Builder() {
        }

        public Builder autoId(String val) {
            autoId = val;
            return this;
        }

        public FavoriteItem build() {
            return new FavoriteItem(this);
        }

        public Builder canBeSold(boolean val) {
            canBeSold = val;
            return this;
        }

        public Builder createdTimeInMillis(long val) {
            createdTimeInMillis = val;
            return this;
        }

        public Builder giftCount(int val) {
            giftCount = val;
            return this;
        }

        public Builder id(String val) {
            id = val;
            return this;
        }

        public Builder image(String val) {
            image = val;
            return this;
        }

        public Builder name(String val) {
            name = val;
            return this;
        }

        public Builder onShelf(boolean val) {
            onShelf = val;
            return this;
        }

        public Builder outOfStock(boolean val) {
            outOfStock = val;
            return this;
        }

        public Builder price(double val) {
            price = val;
            return this;
        }
    }
}

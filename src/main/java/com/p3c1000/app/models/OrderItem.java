/*
 * Represents one purchased line in an order, either decoded from a SkuList element or assembled
 * in-package through the Builder. Both paths fill the same fields, and promotion entries come from
 * whichever of two JSON arrays is present.
 */
package com.p3c1000.app.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderItem {
    /**
     * Fluent setters each return this so calls can chain; build() reads the values held at that
     * moment.
     */
    static final class Builder {
        private String id;
        private String imageUrl;
        private String name;
        private String properties;
        private double price;
        private int count;
        private List<Promotion> promotions;

        OrderItem build() {
            return new OrderItem(this);
        }

        Builder count(int count) {
            this.count = count;

            return this;
        }

        Builder id(String id) {
            this.id = id;

            return this;
        }

        Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;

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

        Builder promotions(List<Promotion> promotions) {
            this.promotions = promotions;

            return this;
        }

        Builder properties(String properties) {
            this.properties = properties;

            return this;
        }
    }

    private String id;
    private String imageUrl;
    private String name;
    private double price;
    private int count;
    private String properties;
    private List<Promotion> promotions = new ArrayList<>();

    /**
     * Takes the builder's promotions reference directly, replacing the default empty list, so an
     * item built without promotions(...) returns null from getPromotions.
     */
    private OrderItem(Builder builder) {
        this.id = builder.id;
        this.imageUrl = builder.imageUrl;
        this.name = builder.name;
        this.properties = builder.properties;
        this.price = builder.price;
        this.count = builder.count;
        this.promotions = builder.promotions;
    }

    /**
     * json must be non-null. optString gives an empty string and optInt 0 for missing keys, while
     * a missing SalePrice gives NaN.
     */
    OrderItem(JSONObject json) {
        this.id = json.optString("SkuCode");
        this.imageUrl = json.optString("MainImgUrl");
        this.name = json.optString("SkuName");
        this.properties = json.optString("PropertyLabels");
        this.price = json.optDouble("SalePrice");
        this.count = json.optInt("Count");

        JSONArray promotionsJson = json.optJSONArray("AdditionalList");

        // GiftList is read only when AdditionalList is absent or not an array; the two are never
        // merged.
        if (promotionsJson == null) {
            promotionsJson = json.optJSONArray("GiftList");
        }

        if (promotionsJson != null) {
            for (int i = 0, size = promotionsJson.length(); i < size; i++) {
                JSONObject promotionJson = promotionsJson.optJSONObject(i);

                // Skips elements that are not JSON objects.
                if (promotionJson != null) {
                    promotions.add(new Promotion(promotionJson));
                }
            }
        }
    }

    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }

    public String getProperties() {
        return properties;
    }
}

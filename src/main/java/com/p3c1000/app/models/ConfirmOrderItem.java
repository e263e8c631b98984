/*
 * Builds one line of an order-confirmation list from a JSON object and turns each object in its
 * "GiftsList" array into a Promotion. The line can hold a link back to its owning ConfirmOrder,
 * which lets it report whether it is that order's last item. toOrderItem carries its data over
 * into an OrderItem.
 */
package com.p3c1000.app.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfirmOrderItem {

    /**
     * Null until setCart is called. isLastItemOfCart reads it without a check, so the owner must
     * call setCart first.
     */
    private ConfirmOrder cart;
    private int count;
    private String id;
    private String imageUrl;
    private String name;
    private double price;
    private String properties;
    private List<Promotion> promotions = new ArrayList<>();

    /**
     * Missing keys fall back to the org.json defaults: an empty string for text, 0 for BuyNum, and
     * NaN for Price.
     */
    ConfirmOrderItem(JSONObject json) {
        id = json.optString("SkuSysNo");
        name = json.optString("SkuName");
        imageUrl = json.optString("ImagePath");
        count = json.optInt("BuyNum");
        price = json.optDouble("Price");
        properties = json.optString("WarePropertyBase");

        JSONArray giftList = json.optJSONArray("GiftsList");
        // A missing array, or an entry that is not an object, is skipped. promotions may therefore
        // be empty but is never null.
        if (giftList != null) {
            int size = giftList.length();
            for (int index = 0; index < size; index++) {
                JSONObject item = giftList.optJSONObject(index);
                if (item != null) {
                    promotions.add(new Promotion(item));
                }
            }
        }
    }

    public ConfirmOrder getCart() {
        return cart;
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

    /**
     * The class does not override equals, so this is an identity check against the last element.
     * The cart must be set and must hold at least one item.
     */
    public boolean isLastItemOfCart() {
        List<ConfirmOrderItem> items = cart.getItems();
        return equals(items.get(items.size() - 1));
    }

    public void setCart(ConfirmOrder cart) {
        this.cart = cart;
    }

    /**
     * Copies every field except the cart link.
     */
    public OrderItem toOrderItem() {
        return new OrderItem.Builder()
                .id(id)
                .imageUrl(imageUrl)
                .name(name)
                .properties(properties)
                .price(price)
                .count(count)
                .promotions(promotions)
                .build();
    }
}

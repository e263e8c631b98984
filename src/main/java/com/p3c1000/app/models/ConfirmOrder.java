/*
 * Holds one shop's part of an order on the confirmation step: the items from the server plus the
 * coupon, note and delivery method chosen by the user. parse builds one per JSON object, and each
 * item gets a link back to its order through setCart. Static helpers total prices and coupon
 * discounts across all shops. ConfirmOrderInfo later reads the shop ID, coupon, note and items to
 * build the submit request.
 */
package com.p3c1000.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of an order confirmed by the user before placing it: shop ID, items,
 * selected coupon, delivery method and order note.
 */
public class ConfirmOrder implements Parcelable {
    public static final Creator<ConfirmOrder> CREATOR = new Creator<ConfirmOrder>() {
        @Override
        public ConfirmOrder createFromParcel(Parcel in) {
            return new ConfirmOrder(in);
        }

        @Override
        public ConfirmOrder[] newArray(int size) {
            return new ConfirmOrder[size];
        }
    };

    private String shopId;
    private String shopName;
    private List<ConfirmOrderItem> items = new ArrayList<>();
    private Coupon coupon;
    private String note;
    private String deliveryMethod;

    /**
     * Reads shopId, shopName, deliveryMethod, coupon and note in writeToParcel's order; items are
     * not in the parcel, so the list stays empty.
     */
    protected ConfirmOrder(Parcel in) {
        shopId = in.readString();
        shopName = in.readString();
        deliveryMethod = in.readString();
        coupon = in.readParcelable(Coupon.class.getClassLoader());
        note = in.readString();
    }

    private ConfirmOrder(JSONObject object) {
        shopId = object.optString("ShopSysNo");
        shopName = object.optString("ShopName");

        // A missing BuySkuDetail array leaves the order with no items.
        JSONArray items = object.optJSONArray("BuySkuDetail");
        if (items != null) {
            int count = items.length();

            for (int idx = 0; idx < count; idx++) {
                ConfirmOrderItem item = new ConfirmOrderItem(items.optJSONObject(idx));
                item.setCart(this);
                this.items.add(item);
            }
        }
    }

    /**
     * Compute the total discounts enabled.
     */
    public static double computeTotalDiscounts(List<ConfirmOrder> carts) {
        // Sums the price of each shop's selected coupon, and a shop with no coupon adds nothing:
        // coupons of 5 and 3 plus one shop without a coupon give 8.
        double total = 0f;

        for (ConfirmOrder mCart : carts) {
            if (mCart.getCoupon() != null) {
                total += mCart.getCoupon().getPrice();
            }
        }

        return total;
    }

    /**
     * Total delivery fee of all shops; always zero.
     */
    public static double computeTotalFreight(List<ConfirmOrder> carts) {
        return 0.0;
    }

    /**
     * Compute the cost of all items without deducting discounts.
     */
    public static double computeTotalPriceBeforeDiscounts(List<ConfirmOrder> carts) {
        // Each line adds count times price, summed over every shop; 2 at 9.5 plus 1 at 3 gives
        // 22.0.
        double total = 0f;

        for (ConfirmOrder cart : carts) {
            for (ConfirmOrderItem item : cart.getItems()) {
                total += item.getCount() * item.getPrice();
            }
        }

        return total;
    }

    public static List<ConfirmOrder> parse(JSONArray jsonArray) {
        List<ConfirmOrder> returnData = new ArrayList<>();

        if (jsonArray == null) {
            return returnData;
        }

        int length = jsonArray.length();

        for (int idx = 0; idx < length; idx++) {
            JSONObject object = jsonArray.optJSONObject(idx);
            if (object != null) {
                returnData.add(new ConfirmOrder(object));
            }
        }

        return returnData;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public List<ConfirmOrderItem> getItems() {
        return items;
    }

    /**
     * The same per-line sum as computeTotalPriceBeforeDiscounts, limited to this shop.
     */
    public double getTotalPrice() {
        double sum = 0;

        for (ConfirmOrderItem item : items) {
            sum += item.getCount() * item.getPrice();
        }

        return sum;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    /**
     * One OrderItem per item, in the same order.
     */
    public List<OrderItem> getOrderItems() {
        List<OrderItem> orderItems = new ArrayList<>();
        for (ConfirmOrderItem item : items) {
            orderItems.add(item.toOrderItem());
        }
        return orderItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the read order of the Parcel constructor.
        dest.writeString(shopId);
        dest.writeString(shopName);
        dest.writeString(deliveryMethod);
        dest.writeParcelable(coupon, flags);
        dest.writeString(note);
    }
}

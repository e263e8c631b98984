/*
 * Models one shop's cart: a list of CartItem lines plus that shop's coupons, built from a server
 * JSON object, from a Parcel, or through Builder. parse turns a JSON array into carts. The JSON
 * and Parcel constructors point each item back at its cart through setCart, which also gives the
 * item the cart's shop ID. Valid and invalid views are computed from CartItem.isValid on each
 * call, while getItems hands out the live list.
 */
package com.p3c1000.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A cart groups {@link CartItem} from the corresponding {@link Shop}.
 */
public class Cart implements Parcelable {
    public static final Parcelable.Creator<Cart> CREATOR = new Parcelable.Creator<Cart>() {
        @Override
        public Cart createFromParcel(Parcel source) {
            return new Cart(source);
        }

        @Override
        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };

    private String id;
    private String shopId;
    private String shopName;
    private List<CartItem> items = new ArrayList<>();
    private boolean hasShopCoupons;
    private List<Coupon> coupons = new ArrayList<>();

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, shopId, shopName, the
     * coupon flag as one byte, then the item list; a change on one side must be mirrored on the
     * other.
     */
    private Cart(Parcel in) {
        id = in.readString();
        shopId = in.readString();
        shopName = in.readString();
        hasShopCoupons = in.readByte() != 0;
        items = in.createTypedArrayList(CartItem.CREATOR);
        // setCart is called on each of them here.
        for (CartItem item : items) {
            // A CartItem's parcel form carries neither its cart nor its shop ID, so without this
            // loop the rebuilt items would have a null cart.
            item.setCart(this);
        }
    }

    /**
     * The Builder path sets only the header fields; items and coupons stay as the empty lists from
     * their initializers.
     */
    private Cart(Builder builder) {
        id = builder.id;
        shopId = builder.shopId;
        shopName = builder.shopName;
        hasShopCoupons = builder.hasCoupons;
    }

    /**
     * Initialize a Cart with the given JSONObject.
     */
    private Cart(JSONObject o) {
        id = o.optString("SysNo");
        shopId = o.optString("ShopSysNo");
        shopName = o.optString("ShopName");

        JSONArray cartItems = o.optJSONArray("ShoppingCartDetail");
        if (cartItems != null) {
            int count = cartItems.length();

            for (int idx = 0; idx < count; idx++) {
                CartItem c = new CartItem(cartItems.optJSONObject(idx));
                c.setCart(this); // set back pointer
                items.add(c);
            }
        }

        JSONArray coupons = o.optJSONArray("CouponList");
        // The flag is true only when CouponList exists and holds at least one entry; an empty
        // array counts as no coupons and leaves the coupon list empty.
        if (coupons != null && coupons.length() > 0) {
            hasShopCoupons = true;
            this.coupons = Coupon.parse(coupons);
        } else {
            hasShopCoupons = false;
        }
    }

    /**
     * Returns an empty list for a null array; entries that are not JSON objects are skipped, so
     * the result can be shorter than the array.
     */
    public static ArrayList<Cart> parse(JSONArray array) {
        ArrayList<Cart> carts = new ArrayList<>();

        if (array == null) {
            return carts;
        }

        int count = array.length();

        for (int i = 0; i < count; i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                Cart c = new Cart(o);
                carts.add(c);
            }
        }

        return carts;
    }

    /**
     * Sums quantities, not lines, over valid items only: a cart with a valid line of count 2 and a
     * line of count 3 whose stock is 0 adds 2.
     */
    public static int totalItemCountInCarts(List<Cart> carts) {
        int count = 0;

        for (Cart cart : carts) {
            for (CartItem item : cart.getItems()) {
                if (item.isValid()) {
                    count += item.getCount();
                }
            }
        }

        return count;
    }

    public String getId() {
        return id;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * Get valid items in the cart.
     */
    public List<CartItem> getValidItems() {
        // A new list on each call, in cart order; changing it does not change the cart.
        List<CartItem> vital = new ArrayList<>();

        for (CartItem item : items) {
            if (item.isValid()) {
                vital.add(item);
            }
        }

        return vital;
    }

    /**
     * Get all items. Returned items might be out of stock.
     */
    public List<CartItem> getItems() {
        // Returns the cart's own list, so adding or removing entries here changes the cart.
        return items;
    }

    public List<CartItem> getInvalidItems() {
        List<CartItem> invalidItems = new ArrayList<>();

        for (CartItem item : items) {
            if (!item.isValid()) {
                invalidItems.add(item);
            }
        }

        return invalidItems;
    }

    /**
     * Check if the cart has shop coupons.
     */
    public boolean getHasShopCoupons() {
        return hasShopCoupons;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(shopId);
        dest.writeString(shopName);
        // Only the coupon flag is written, not the coupon list, so getCoupons on a cart read back
        // from a Parcel returns an empty list.
        dest.writeByte((byte) (hasShopCoupons ? 1 : 0));
        dest.writeTypedList(items);
    }

    /**
     * Each setter returns the builder for chaining, and build copies the four values into a new
     * cart.
     */
    static final class Builder {
        private String id;
        private String shopId;
        private String shopName;
        private boolean hasCoupons;

        Cart build() {
            return new Cart(this);
        }

        Builder id(String id) {
            this.id = id;
            return this;
        }

        Builder shopCoupons(boolean hasCoupons) {
            this.hasCoupons = hasCoupons;
            return this;
        }

        Builder shopId(String shopId) {
            this.shopId = shopId;
            return this;
        }

        Builder shopName(String shopName) {
            this.shopName = shopName;
            return this;
        }
    }
}

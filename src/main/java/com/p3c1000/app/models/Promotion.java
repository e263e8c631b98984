/*
 * Describes a promotional or gift product attached to an item. It can be decoded from server JSON,
 * built from only a name and a count, or restored from a Parcel. parse turns a response's Data
 * array into a list, and toGift converts an instance into a CartItem.Gift.
 */
package com.p3c1000.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Promotion implements Parcelable {
    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel parcel) {
            return new Promotion(parcel);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    private String id;
    private String name;
    private String shopId;
    private String spuId;
    private double price;
    private boolean isDeleted;
    private int giftCount;
    private int remainder;
    private int giftNum;

    protected Promotion(Parcel in) {
        id = in.readString();
        name = in.readString();
        shopId = in.readString();
        spuId = in.readString();
        price = in.readDouble();
        isDeleted = in.readByte() != 0;
        giftCount = in.readInt();
        remainder = in.readInt();
        giftNum = in.readInt();
    }

    /**
     * Used by the fixed values in Mocks; every other field keeps its default (null strings, 0,
     * false).
     */
    Promotion(String name, int count) {
        this.name = name;
        this.giftCount = count;
    }

    /**
     * promotionJson must be non-null. A missing SalePrice gives NaN.
     */
    Promotion(JSONObject promotionJson) {
        this.id = promotionJson.optString("WareSysNo");
        this.name = promotionJson.optString("SkuName");
        this.shopId = promotionJson.optString("ShopSysNo");
        this.spuId = promotionJson.optString("ProductSysNo");
        this.price = promotionJson.optDouble("SalePrice");
        // Only IsDelete equal to 1 marks the entry deleted; 0, a missing key or any other number
        // leaves it false.
        this.isDeleted = promotionJson.optInt("IsDelete") == 1;
        this.giftCount = promotionJson.optInt("GiftCount");
        // Count is a fallback used only when GiftCount is 0 or missing. For example, GiftCount
        // absent and Count 2 gives 2, while GiftCount 3 ignores Count.
        if (this.giftCount == 0) this.giftCount = promotionJson.optInt("Count");
        this.giftNum = promotionJson.optInt("GiftNum");
        this.remainder = promotionJson.optInt("Remainder");
    }

    /**
     * A null response or a missing Data array yields an empty list; elements that are not JSON
     * objects are skipped.
     */
    public static List<Promotion> parse(JSONObject responseJson) {
        List<Promotion> promotions = new ArrayList<>();

        if (responseJson == null) {
            return promotions;
        }

        JSONArray promotionsJson = responseJson.optJSONArray("Data");

        if (promotionsJson == null) {
            return promotions;
        }

        for (int i = 0; i < promotionsJson.length(); i++) {
            JSONObject promotionJson = promotionsJson.optJSONObject(i);

            if (promotionJson != null) {
                promotions.add(new Promotion(promotionJson));
            }
        }

        return promotions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns giftCount, not giftNum.
     */
    public int getCount() {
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

    public double getPrice() {
        return price;
    }

    public int getRemainder() {
        return remainder;
    }

    public String getShopId() {
        return shopId;
    }

    public String getSpuId() {
        return spuId;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * Passes giftNum and remainder, not giftCount, and leaves out price, shop and deletion state.
     */
    CartItem.Gift toGift() {
        return new CartItem.Gift(id, name, giftNum, remainder);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field; remainder comes before
        // giftNum on both sides.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(shopId);
        dest.writeString(spuId);
        dest.writeDouble(price);
        dest.writeByte((byte) (isDeleted ? 1 : 0));
        dest.writeInt(giftCount);
        dest.writeInt(remainder);
        dest.writeInt(giftNum);
    }
}

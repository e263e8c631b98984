/*
 * Models a coupon read from server JSON that can be passed between Android components as a
 * Parcelable and compared by value. parse turns a JSON array into coupons, and
 * getBestMatchedCoupon picks the largest discount whose spending threshold an amount meets.
 * receivedCount and maxCount track how often the coupon has been claimed against its limit. The
 * Parcel constructor and writeToParcel must read and write the fields in the same order.
 */
package com.p3c1000.app.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.p3c1000.app.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Coupon implements Parcelable {

    /**
     * isGeneral is true when IsAllProduct equals 10, which is the same value as PRODUCT_NO_LIMIT.
     */
    public static final int PRODUCT_LIMITED = 20;
    public static final int PRODUCT_NO_LIMIT = 10;

    /**
     * Values of status; isValid accepts only STATUS_NORMAL.
     */
    public static final int STATUS_INVALID = 3;
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_USED = 1;

    /**
     * Values stored in type, taken from CouponType.
     */
    public static final int TYPE_DATE_RANGE = 10;
    public static final int TYPE_EXPIRED_DAYS = 20;

    /**
     * Values of useType; hasPriceLimit is true only for USE_TYPE_PRICE_LIMIT.
     */
    public static final int USE_TYPE_NO_LIMIT = 20;
    public static final int USE_TYPE_PRICE_LIMIT = 10;

    /**
     * Shared sentinel that has an empty name, null strings, zero numbers and a null endTimeStamp.
     * Because receivedCount and maxCount are both 0, isReceived returns true for it.
     */
    public static final Coupon EMPTY = new Coupon("");

    private String id;
    private String uniqueId;
    private String name;
    private String shopId;
    private String shopName;
    private double price;
    private double priceLimit;
    private String startTime;
    private String endTime;
    /**
     * Boxed so that it can be null. The Parcel and name constructors may leave it null, while the
     * JSON constructor always sets it, to 0 when the key is absent.
     */
    private Long endTimeStamp;
    private String shopLimit;
    private int useType;
    private int type;
    private String expiresAfter;
    private int status;
    private boolean isGeneral;
    private int receivedCount;
    private int maxCount;

    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later field.
     */
    protected Coupon(Parcel in) {
        this.id = in.readString();
        this.uniqueId = in.readString();
        this.name = in.readString();
        this.shopId = in.readString();
        this.shopName = in.readString();
        this.price = in.readDouble();
        this.priceLimit = in.readDouble();
        this.startTime = in.readString();
        this.endTime = in.readString();
        // readValue pairs with writeValue, which keeps a null Long as null.
        this.endTimeStamp = (Long) in.readValue(Long.class.getClassLoader());
        this.shopLimit = in.readString();
        this.useType = in.readInt();
        this.type = in.readInt();
        this.expiresAfter = in.readString();
        this.status = in.readInt();
        // The boolean travels as a byte, where any nonzero byte means true.
        this.isGeneral = in.readByte() != 0;
        this.receivedCount = in.readInt();
        this.maxCount = in.readInt();
    }

    /**
     * Sets only the name and leaves every other field at its default; EMPTY is built this way.
     */
    Coupon(String name) {
        this.name = name;
    }

    private Coupon(JSONObject json) {
        id = json.optString("CouponSysNo");
        // The id falls back to SysNo when CouponSysNo is missing or empty.
        if (TextUtils.isEmpty(id)) {
            id = json.optString("SysNo");
        }
        uniqueId = json.optString("ReceiveSysNo");
        name = json.optString("CouponName");
        shopId = json.optString("ShopSysNo");
        shopName = json.optString("ShopName");
        // A missing amount becomes NaN. NaN fails both comparisons in getBestMatchedCoupon, so
        // such a coupon is never chosen.
        price = json.optDouble("CouponAmout");
        priceLimit = json.optDouble("UseAmount");
        // StartTime may arrive as a number, which FormatUtils formats, or as text. Non-numeric
        // text gives 0 from optLong and is then kept as the raw string, and a real 0 ends up as
        // the string "0".
        long startTimestamp = json.optLong("StartTime");
        if (startTimestamp != 0) {
            startTime = FormatUtils.formatDate(startTimestamp);
        } else {
            startTime = json.optString("StartTime");
        }
        // Unlike startTime, the raw numeric end time is kept as well, even when it is 0.
        endTimeStamp = json.optLong("EndTime");
        if (endTimeStamp != 0) {
            endTime = FormatUtils.formatDate(endTimeStamp);
        } else {
            endTime = json.optString("EndTime");
        }
        shopLimit = json.optString("UseRangeDescription");
        useType = json.optInt("UseType");
        type = json.optInt("CouponType");
        expiresAfter = json.optString("ExpiryDateDescription");
        status = json.optInt("Status");
        isGeneral = json.optInt("IsAllProduct") == 10;
        receivedCount = json.optInt("ReceiveNum");
        maxCount = json.optInt("MaxNum");
    }

    /**
     * Returns the coupon with the highest price among those whose priceLimit is at most amount.
     * For example, with amount 100 and coupons (limit 50, price 10), (limit 120, price 30) and
     * (limit 80, price 15), the second is skipped and the third wins because 15 > 10. A tie keeps
     * the earlier coupon. The result is null when no coupon qualifies or no price is above 0.
     */
    public static Coupon getBestMatchedCoupon(List<Coupon> coupons, double amount) {
        Coupon bestMatch = null;
        double bestPrice = 0;
        for (Coupon coupon : coupons) {
            if (amount >= coupon.priceLimit && coupon.price > bestPrice) {
                bestPrice = coupon.price;
                bestMatch = coupon;
            }
        }
        return bestMatch;
    }

    /**
     * A null array yields an empty list, and entries that are not objects are skipped.
     */
    public static ArrayList<Coupon> parse(JSONArray array) {
        ArrayList<Coupon> list = new ArrayList<>();
        if (array == null) {
            return list;
        }

        for (int index = 0; index < array.length(); index++) {
            JSONObject json = array.optJSONObject(index);
            if (json != null) {
                list.add(new Coupon(json));
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares all eighteen fields, including the mutable receivedCount. Double.compare treats NaN
     * as equal to NaN and 0.0 as different from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Coupon coupon = (Coupon) o;

        if (Double.compare(coupon.price, price) != 0) return false;
        if (Double.compare(coupon.priceLimit, priceLimit) != 0) return false;
        if (useType != coupon.useType) return false;
        if (type != coupon.type) return false;
        if (status != coupon.status) return false;
        if (isGeneral != coupon.isGeneral) return false;
        if (receivedCount != coupon.receivedCount) return false;
        if (maxCount != coupon.maxCount) return false;
        if (id != null ? !id.equals(coupon.id) : coupon.id != null) return false;
        if (uniqueId != null ? !uniqueId.equals(coupon.uniqueId) : coupon.uniqueId != null) return false;
        if (name != null ? !name.equals(coupon.name) : coupon.name != null) return false;
        if (shopId != null ? !shopId.equals(coupon.shopId) : coupon.shopId != null) return false;
        if (shopName != null ? !shopName.equals(coupon.shopName) : coupon.shopName != null)
            return false;
        if (startTime != null ? !startTime.equals(coupon.startTime) : coupon.startTime != null)
            return false;
        if (endTime != null ? !endTime.equals(coupon.endTime) : coupon.endTime != null) return false;
        if (endTimeStamp != null ? !endTimeStamp.equals(coupon.endTimeStamp) : coupon.endTimeStamp != null)
            return false;
        if (shopLimit != null ? !shopLimit.equals(coupon.shopLimit) : coupon.shopLimit != null)
            return false;
        return expiresAfter != null ? expiresAfter.equals(coupon.expiresAfter) : coupon.expiresAfter == null;

    }

    public String getEndTime() {
        return endTime;
    }

    public Long getEndTimeStamp() {
        return endTimeStamp;
    }

    public String getExpiresAfter() {
        return expiresAfter;
    }

    public String getId() {
        return id;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getPriceLimit() {
        return priceLimit;
    }

    public int getReceivedCount() {
        return receivedCount;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopLimit() {
        return shopLimit;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public int getUseType() {
        return useType;
    }

    public boolean hasPriceLimit() {
        return useType == USE_TYPE_PRICE_LIMIT;
    }

    /**
     * Built from the same fields as equals, with the doubles folded through doubleToLongBits to
     * match Double.compare. Changing receivedCount changes the hash, so a coupon changed while
     * held in a hash-based collection can no longer be found there.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = id != null ? id.hashCode() : 0;
        result = 31 * result + (uniqueId != null ? uniqueId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (shopId != null ? shopId.hashCode() : 0);
        result = 31 * result + (shopName != null ? shopName.hashCode() : 0);
        temp = Double.doubleToLongBits(price);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(priceLimit);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (endTimeStamp != null ? endTimeStamp.hashCode() : 0);
        result = 31 * result + (shopLimit != null ? shopLimit.hashCode() : 0);
        result = 31 * result + useType;
        result = 31 * result + type;
        result = 31 * result + (expiresAfter != null ? expiresAfter.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (isGeneral ? 1 : 0);
        result = 31 * result + receivedCount;
        result = 31 * result + maxCount;
        return result;
    }

    public boolean isGeneral() {
        return isGeneral;
    }

    /**
     * True once the claims reach the limit, so a coupon with maxCount 0 counts as received from
     * the start.
     */
    public boolean isReceived() {
        return receivedCount >= maxCount;
    }

    public boolean isValid() {
        return status == STATUS_NORMAL;
    }

    /**
     * Passing false changes nothing; passing true sets the count to maxCount, which makes
     * isReceived true.
     */
    public void setReceived(boolean value) {
        if (value) {
            receivedCount = maxCount;
        }
    }

    /**
     * Adds one with no upper cap. Past maxCount, isReceived simply stays true.
     */
    public void setReceivedCount() {
        ++receivedCount;
    }

    /**
     * The field order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.uniqueId);
        dest.writeString(this.name);
        dest.writeString(this.shopId);
        dest.writeString(this.shopName);
        dest.writeDouble(this.price);
        dest.writeDouble(this.priceLimit);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        // writeValue is used so that a null endTimeStamp survives the round trip.
        dest.writeValue(this.endTimeStamp);
        dest.writeString(this.shopLimit);
        dest.writeInt(this.useType);
        dest.writeInt(this.type);
        dest.writeString(this.expiresAfter);
        dest.writeInt(this.status);
        dest.writeByte(this.isGeneral ? (byte) 1 : (byte) 0);
        dest.writeInt(this.receivedCount);
        dest.writeInt(this.maxCount);
    }
}

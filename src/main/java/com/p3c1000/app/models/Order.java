/*
 * Models one order decoded from a server JSON object, with its nested receipt address, line items
 * and an optional separate array of logistics records. The constructor copies scalar fields and
 * walks the SkuList and logistics arrays into OrderItem and Logistics objects, and Order.parse
 * applies it to a whole array of orders. Getters then expose the values, join address parts into
 * display strings, and map the numeric status code to a string resource or to whether the order is
 * still in progress.
 */
package com.p3c1000.app.models;

import android.support.annotation.StringRes;

import com.p3c1000.app.R;
import com.p3c1000.app.utils.FormatUtils;
import com.p3c1000.app.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order {
    /**
     * Status codes compared against the ExtendStatus value; any code not listed here, including 0
     * when the key is missing, counts as abnormal in getStatusDescription.
     */
    public static final int STATUS_CANCELED   =   50;
    public static final int STATUS_FINISHED   =  300;
    public static final int STATUS_UNPAID     =   10;
    public static final int STATUS_UNRECEIPTED =  240;
    public static final int STATUS_UNSENT     =  200;

    private static final class Address {
        private String id;
        private String name;
        private String telephone;
        private String mobilePhone;
        private String province;
        private String city;
        private String area;
        private String street;

        /**
         * A null object leaves every field null. Otherwise each field is read from its own key,
         * with id and name through plain optString, which yields an empty string for a missing
         * key.
         */
        private Address(JSONObject json) {
            if (json == null) {
                return;
            }

            id = json.optString("SysNo");
            name = json.optString("Consignee");
            telephone = JsonUtils.optString(json, "FixedPhone");
            mobilePhone = JsonUtils.optString(json, "LinkPhone");
            province = JsonUtils.optString(json, "ReceiptProvinceName");
            city = JsonUtils.optString(json, "ReceiptCityName");
            area = JsonUtils.optString(json, "ReceiptAreaName");
            street = JsonUtils.optString(json, "StreetAddress");
        }
    }

    private String id;
    private String number;
    private String shopName;
    private int status;
    private long createTime;
    private Address address;
    /**
     * Starts empty and is only appended to by the constructor, so it stays empty when SkuList is
     * missing; logisticses behaves the same for the logistics array.
     */
    private List<OrderItem> items = new ArrayList<>();
    private String note;
    private double discounts; // 优惠金额
    private double freight; // 运费
    private double originalPrice; // 原价
    private double realPrice; // 实付款
    private String trackingNumber; // 运单号
    private List<Logistics> logisticses = new ArrayList<>();

    public Order(JSONObject orderJson) {
        this(orderJson, null);
    }

    /**
     * The order JSON and the logistics JSON are independent: a null orderJson still parses
     * logisticesJson but leaves address null, so getAddress and getNameAndPhone need a non-null
     * orderJson. Missing price keys come back from optDouble as NaN, and missing numbers from
     * optInt and optLong as 0.
     */
    public Order(JSONObject orderJson, JSONArray logisticesJson) {
        if (orderJson != null) {
            this.id = orderJson.optString("OrderSysNo");
            this.number = orderJson.optString("OrderCode");
            this.shopName = orderJson.optString("StoreName");
            this.status = orderJson.optInt("ExtendStatus");
            this.createTime = orderJson.optLong("OrderDate");
            this.note = orderJson.optString("Remark");
            this.originalPrice = orderJson.optDouble("OrderAmount");
            this.discounts = orderJson.optDouble("PreferentialAmount");
            this.freight = orderJson.optDouble("FreightAmount");
            this.realPrice = orderJson.optDouble("ReceivableTotalAmount");
            this.trackingNumber = orderJson.optString("WayBillNumber");
            this.address = new Address(orderJson.optJSONObject("PickUpOrReceiptAddress"));

            JSONArray itemsJson = orderJson.optJSONArray("SkuList");

            if (itemsJson != null) {
                for (int i = 0, size = itemsJson.length(); i < size; i++) {
                    items.add(new OrderItem(itemsJson.optJSONObject(i)));
                }
            }
        }

        if (logisticesJson != null) {
            for (int i = 0, size = logisticesJson.length(); i < size; i++) {
                logisticses.add(new Logistics(logisticesJson.optJSONObject(i)));
            }
        }
    }

    /**
     * Null input gives an empty list, and array elements that are not JSON objects are skipped
     * rather than producing empty orders. Logistics are never attached on this path.
     */
    public static List<Order> parse(JSONArray ordersJson) {
        List<Order> orders = new ArrayList<>();

        if (ordersJson == null) {
            return orders;
        }

        for (int i = 0, size = ordersJson.length(); i < size; i++) {
            JSONObject orderJson = ordersJson.optJSONObject(i);

            if (orderJson != null) {
                orders.add(new Order(orderJson));
            }
        }

        return orders;
    }

    /**
     * Joins province, city, area and street with no separator in between.
     */
    public String getAddress() {
        return String.format(Locale.US, "%s%s%s%s", address.province, address.city, address.area,
                address.street);
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getDiscounts() {
        return discounts;
    }

    public double getFreight() {
        return freight;
    }

    public String getId() {
        return id;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public List<Logistics> getLogisticses() {
        return logisticses;
    }

    /**
     * Name and the mobile number after FormatUtils.getHiddenPhone, separated by one space; the
     * fixed-line telephone is not used.
     */
    public String getNameAndPhone() {
        return String.format(Locale.US, "%s %s", address.name,
                FormatUtils.getHiddenPhone(address.mobilePhone));
    }

    public String getNote() {
        return note;
    }

    public String getNumber() {
        return number;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public String getShopName() {
        return shopName;
    }

    public int getStatus() {
        return status;
    }

    @StringRes
    public int getStatusDescription() {
        switch (status) {
            case STATUS_UNPAID:
                return R.string.unpaid_order;
            case STATUS_UNSENT:
                return R.string.unsent_order;
            case STATUS_UNRECEIPTED:
                return R.string.unreceipted_order;
            case STATUS_FINISHED:
                return R.string.order_finished;
            case STATUS_CANCELED:
                return R.string.canceled;
            default:
                return R.string.order_status_abnormal;
        }
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    /**
     * True for unpaid (10), unsent (200) and unreceipted (240); finished, canceled and every
     * unknown code give false.
     */
    public boolean isActive() {
        switch (status) {
            case STATUS_UNPAID:
            case STATUS_UNSENT:
            case STATUS_UNRECEIPTED:
                return true;
            default:
                return false;
        }
    }
}

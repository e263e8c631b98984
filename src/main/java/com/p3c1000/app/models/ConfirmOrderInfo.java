/*
 * Collects the buyer-level choices for an order and turns them, together with each shop's
 * ConfirmOrder, into the parameters of the order.SubmitOrder call. Setters fill the fields.
 * setOrders must be called before toParamBuilder, because that method loops over the shop list.
 */
package com.p3c1000.app.models;

import android.text.TextUtils;

import com.p3c1000.app.network.JsonParamBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order filled out by user and to be submitted.
 */
public class ConfirmOrderInfo {
    public static final int PAYMENT_TYPE_ONLINE = 10;
    private List<ConfirmOrder> carts;
    private String businessPhone;
    private String addressId;
    private boolean buyImmediately;
    private boolean isJieXinPay;
    private int paymentType;
    private String businessVCode;

    /**
     * Defaults to online payment with the JieXin flag off; the other fields stay null or false
     * until set.
     */
    public ConfirmOrderInfo() {
        isJieXinPay = false;
        paymentType = PAYMENT_TYPE_ONLINE;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setBusinessPhone(String phone) {
        businessPhone = phone;
    }

    public void setBusinessVCode(String code) {
        this.businessVCode = code;
    }

    public void setBuyImmediately(boolean buyImmediately) {
        this.buyImmediately = buyImmediately;
    }

    public void setJieXinPay(boolean jieXinPay) {
        this.isJieXinPay = jieXinPay;
    }

    public void setOrders(List<ConfirmOrder> carts) {
        this.carts = carts;
    }

    public void setPaymentType(int type) {
        paymentType = type;
    }

    public JsonParamBuilder toParamBuilder() {
        JsonParamBuilder builder = JsonParamBuilder.newInstance();

        JSONArray stores = new JSONArray();

        // Each shop becomes one store entry with its coupon ID, delivery type, optional remarks
        // and an Items array of Sku and Count pairs.
        for (ConfirmOrder cart : carts) {
            JSONObject store = new JSONObject();

            try {
                store.put("Store", cart.getShopId());

                if (cart.getCoupon() != null) {
                    store.put("CouponSysNo", cart.getCoupon().getUniqueId());
                }

                // Delivery type is always sent as 0, whatever setDeliveryMethod stored.
                store.put("DeliveryType", 0);
                // remarks are optional
                if (!TextUtils.isEmpty(cart.getNote())) {
                    store.put("Remarks", cart.getNote());
                }

                JSONArray array = new JSONArray();
                for (ConfirmOrderItem item : cart.getItems()) {
                    JSONObject jo = new JSONObject();
                    jo.put("Sku", item.getId());
                    jo.put("Count", item.getCount());
                    array.put(jo);
                }
                store.put("Items", array);

                // The entry is appended only after all puts succeed, so a shop whose entry throws
                // JSONException is left out of the request.
                stores.put(store);
            } catch (JSONException ignored) {
            }
        }

        // Boolean flags go out as 1 or 0, and OrderSource is always 0.
        builder.setApiName("order.SubmitOrder")
                .putOmitEmpty("BusinessPhone", businessPhone)
                .putOmitEmpty("BusinessVCode", businessVCode)
                .put("IsJieXinPay", isJieXinPay ? 1 : 0)
                .put("PaymentType", paymentType)
                .put("OrderSource", 0)
                .put("RecepitAddressSysNo", addressId)
                .put("IsImmediatelyBuy", buyImmediately ? 1 : 0)
                .put("SettleAccountsSkuList", stores);

        return builder;
    }
}

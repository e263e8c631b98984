package com.p3c1000.app.activities.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the cashier and the result screens need to know about the order being paid: its id, the
 * amount to pay and the order number shown to the user.
 */
public class PaymentInfo implements Parcelable {

    private String orderId;
    private double amount;
    private String orderNo;

    public PaymentInfo(String orderId, double amount) {
        this.orderId = orderId;
        this.amount = amount;
    }

    protected PaymentInfo(Parcel in) {
        orderId = in.readString();
        amount = in.readDouble();
        orderNo = in.readString();
    }

    public String getOrderId() {
        return orderId;
    }

    public double getAmount() {
        return amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeDouble(amount);
        dest.writeString(orderNo);
    }

    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };
}

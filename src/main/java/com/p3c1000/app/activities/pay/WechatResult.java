/*
 * Parcelable holder for a single integer status, with OK, FAIL and CANCELED as named values, so an
 * outcome can travel inside an intent or bundle.
 */
package com.p3c1000.app.activities.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class WechatResult implements Parcelable {

    public static final int OK = 0;
    public static final int FAIL = -1;
    public static final int CANCELED = -2;

    private int status = Integer.MAX_VALUE;

    public WechatResult(final int status) {
        this.status = status;
    }

    /**
     * Reads the one int that writeToParcel writes; both must keep fields in the same order.
     */
    protected WechatResult(final Parcel in) {
        this.status = in.readInt();
    }


    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(status);
    }

    /**
     * Android uses this to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<WechatResult> CREATOR = new Creator<WechatResult>() {

        @Override
        public WechatResult createFromParcel(final Parcel source) {
            return new WechatResult(source);
        }

        @Override
        public WechatResult[] newArray(final int size) {
            return new WechatResult[size];
        }
    };

}

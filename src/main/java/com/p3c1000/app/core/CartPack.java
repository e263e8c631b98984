/*
 * Versioned Parcelable wrapper for a list of carts, visible only inside its package. It writes a
 * version int before the typed list, and reading rebuilds the list only for version 1, giving an
 * empty list for any other version.
 */
package com.p3c1000.app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.p3c1000.app.models.Cart;

import java.util.ArrayList;
import java.util.List;

class CartPack implements Parcelable {

    public static final Creator<CartPack> CREATOR
            = new Creator<CartPack>() {

        @Override
        public CartPack createFromParcel(Parcel source) {
            return new CartPack(source);
        }

        @Override
        public CartPack[] newArray(int size) {
            return new CartPack[size];
        }
    };

    private static final int CURRENT_PARCEL_VERSION = 1;

    private int parcelVersion = 0;

    /**
     * Replaced with a new list when read from a parcel; otherwise filled from the constructor
     * argument.
     */
    private List<Cart> carts = new ArrayList<>();

    private CartPack(Parcel in) {
        this.parcelVersion = in.readInt();
        if (parcelVersion == 1) {
            this.carts = in.createTypedArrayList(Cart.CREATOR);
        } else {
            this.carts = new ArrayList<>();
        }
    }

    CartPack(List<Cart> carts) {
        this.parcelVersion = CURRENT_PARCEL_VERSION;
        // Copies the carts, so later changes to the caller's list do not reach this pack.
        this.carts.addAll(carts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    List<Cart> getCarts() {
        return carts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Version first, then list, matching the order the parcel constructor reads.
        dest.writeInt(parcelVersion);
        dest.writeTypedList(carts);
    }
}

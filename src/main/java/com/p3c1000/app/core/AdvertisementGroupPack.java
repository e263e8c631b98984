/*
 * Wraps a list of advertisement groups as a versioned Parcelable that writes a version int and
 * then the typed list. Reading rebuilds the list only for version 1 and gives an empty list for
 * any other version, so data in another layout comes back empty instead of being misread.
 */
package com.p3c1000.app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.p3c1000.app.models.AdvertisementGroup;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementGroupPack implements Parcelable {

    public static final Creator<AdvertisementGroupPack> CREATOR
            = new Creator<AdvertisementGroupPack>() {

        @Override
        public AdvertisementGroupPack createFromParcel(Parcel source) {
            return new AdvertisementGroupPack(source);
        }

        @Override
        public AdvertisementGroupPack[] newArray(int size) {
            return new AdvertisementGroupPack[size];
        }
    };

    private static final int CURRENT_PARCEL_VERSION = 1;

    /**
     * Stays 0 only until a constructor sets it; the list constructor uses CURRENT_PARCEL_VERSION.
     */
    private int parcelVersion = 0;

    private List<AdvertisementGroup> groups = new ArrayList<>();

    private AdvertisementGroupPack(Parcel in) {
        this.parcelVersion = in.readInt();
        if (parcelVersion == 1) {
            this.groups = in.createTypedArrayList(AdvertisementGroup.CREATOR);
        } else {
            this.groups = new ArrayList<>();
        }
    }

    public AdvertisementGroupPack(List<AdvertisementGroup> groups) {
        this.parcelVersion = CURRENT_PARCEL_VERSION;
        // Copies the elements into this pack's own list; a null argument throws.
        this.groups.addAll(groups);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<AdvertisementGroup> getGroups() {
        return groups;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The version must be written before the list, matching the order the parcel constructor
        // reads.
        dest.writeInt(parcelVersion);
        dest.writeTypedList(groups);
    }
}

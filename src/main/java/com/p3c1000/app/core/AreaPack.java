/*
 * Parcelable wrapper for a flat list of Area objects, used to store the areas as bytes. Unlike the
 * advertisement and cart packs, it writes no version number, so the parcel holds only the typed
 * list.
 */
package com.p3c1000.app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A parcelable wrapper that represents a list of {@link Area} items.
 */
public class AreaPack implements Parcelable {

    public static final Creator<AreaPack> CREATOR = new Creator<AreaPack>() {

        @Override
        public AreaPack createFromParcel(Parcel source) {
            return new AreaPack(source);
        }

        @Override
        public AreaPack[] newArray(int size) {
            return new AreaPack[size];
        }
    };

    private List<Area> list = new ArrayList<>();

    protected AreaPack(Parcel in) {
        // Reads back the list that writeToParcel wrote.
        this.list = in.createTypedArrayList(Area.CREATOR);
    }

    public AreaPack(List<Area> list) {
        // Copies the elements into this pack's own list; a null argument throws.
        this.list.addAll(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Area> get() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }
}

/*
 * Holds one named filter group and its values, split at COMPACT_LENGTH into a compact prefix and
 * the remaining extra values. It is parcelable, writing name, id and then the value list; the ids
 * BrandList and CategoryList mark the brand and category groups that SifterView.parse builds, and
 * every other id comes from a property.
 */
package com.p3c1000.app.activities.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SifterGroup implements Sifter, Parcelable {

    public static final int COMPACT_LENGTH = 6;

    private String name;
    private List<SifterValue> values = new ArrayList<>();
    private String id;

    /**
     * Reads the fields in the same order writeToParcel writes them (name, id, values); changing
     * one side without the other corrupts the parcel.
     */
    protected SifterGroup(Parcel in) {
        name = in.readString();
        id = in.readString();
        values = in.createTypedArrayList(SifterValue.CREATOR);
        // Each value read back belongs to this group, not to the copy that it was written with.
        for (SifterValue value : values) {
            value.setGroup(this);
        }
    }

    public SifterGroup(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public void addValue(SifterValue sifterValue) {
        values.add(sifterValue);
    }

    /**
     * With 9 values this returns indexes 0 to 5, and with 6 or fewer it returns the whole list.
     * The result is a view backed by values, not a copy.
     */
    public List<SifterValue> getCompactValues() {
        if (values.size() > COMPACT_LENGTH) {
            return values.subList(0, COMPACT_LENGTH);
        }
        return values;
    }

    /**
     * With 9 values this returns indexes 6 to 8; otherwise it returns a new empty list, so callers
     * never get null.
     */
    public List<SifterValue> getExtraValues() {
        if (values.size() > COMPACT_LENGTH) {
            return values.subList(COMPACT_LENGTH, values.size());
        }
        return new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getType() {
        return TYPE_GROUP;
    }

    public List<SifterValue> getValues() {
        return values;
    }

    public boolean hasExtraValues() {
        return values.size() > COMPACT_LENGTH;
    }

    public boolean isBrand() {
        return "BrandList".equals(id);
    }

    public boolean isCategory() {
        return "CategoryList".equals(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValues(ArrayList<SifterValue> values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeTypedList(values);
    }

    public static final Parcelable.Creator<SifterGroup> CREATOR = new Parcelable.Creator<SifterGroup>() {
        @Override
        public SifterGroup createFromParcel(Parcel in) {
            return new SifterGroup(in);
        }

        @Override
        public SifterGroup[] newArray(int size) {
            return new SifterGroup[size];
        }
    };
}

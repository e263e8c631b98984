/*
 * Models one selectable property value, with its id, display name and sort order, built from JSON
 * or a parcel. parse turns a JSON array into a list sorted by SortNum, and ItemPropertyGroup uses
 * it for each group's Propertys array.
 */
package com.p3c1000.app.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemProperty implements Comparable<ItemProperty>, Parcelable {

    public static final Creator<ItemProperty> CREATOR = new Creator<ItemProperty>() {
        @Override
        public ItemProperty createFromParcel(Parcel in) {
            return new ItemProperty(in);
        }

        @Override
        public ItemProperty[] newArray(int size) {
            return new ItemProperty[size];
        }
    };

    private String valueId;
    private String valueName;
    private int sortOrder;

    protected ItemProperty(Parcel in) {
        valueId = in.readString();
        valueName = in.readString();
        sortOrder = in.readInt();
    }

    /**
     * Missing keys give empty strings and a sort order of zero.
     */
    private ItemProperty(JSONObject propertyJsonObject) {
        valueId = propertyJsonObject.optString("BaseValueSysNo");
        valueName = propertyJsonObject.optString("BaseValueName");
        sortOrder = propertyJsonObject.optInt("SortNum");
    }

    /**
     * Skips entries that are not objects; a null array yields an empty list rather than null.
     */
    public static List<ItemProperty> parse(JSONArray array) {
        List<ItemProperty> properties = new ArrayList<>();
        if (array == null) return properties;

        for (int i = 0; i < array.length(); i++) {
            JSONObject propertyJsonObject = array.optJSONObject(i);
            if (propertyJsonObject == null) continue;
            properties.add(new ItemProperty(propertyJsonObject));
        }

        // Collections.sort is stable, so values with equal SortNum keep their JSON order.
        Collections.sort(properties);

        return properties;
    }

    @Override
    public int compareTo(@NonNull ItemProperty another) {
        // Orders by ascending sortOrder; 1 sorts before 3 because 1 - 3 is negative.
        return sortOrder - another.sortOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getValueId() {
        return valueId;
    }

    public String getValueName() {
        return valueName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(valueId);
        dest.writeString(valueName);
        dest.writeInt(sortOrder);
    }
}

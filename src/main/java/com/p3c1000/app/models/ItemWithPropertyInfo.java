/*
 * Models one link between an item id and a property value, parsed from each SkuPropertys entry. It
 * carries the value's id, name and alias, an image-needed flag, and an addition string that
 * ItemDetail.getItemImageUrl returns as an image URL. parse builds instances from JSON, the
 * CREATOR rebuilds them from a parcel, and equality compares only the item id.
 */
package com.p3c1000.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemWithPropertyInfo implements Parcelable {

    public static final Creator<ItemWithPropertyInfo> CREATOR = new Creator<ItemWithPropertyInfo>() {
        @Override
        public ItemWithPropertyInfo createFromParcel(Parcel in) {
            return new ItemWithPropertyInfo(in);
        }

        @Override
        public ItemWithPropertyInfo[] newArray(int size) {
            return new ItemWithPropertyInfo[size];
        }
    };

    private String id;
    private String name;
    private String valueId;
    private String valueName;
    private String itemId;
    /**
     * True only when IsNeedImg is exactly 1.
     */
    private boolean isNeedImage;
    private String addition; // Image
    private String alias;
    /**
     * Set through optInt or readInt, so either constructor leaves it holding a value.
     */
    private Integer type;

    /**
     * Reads fields in the order writeToParcel writes them; the flag is one byte, nonzero meaning
     * true.
     */
    protected ItemWithPropertyInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        valueId = in.readString();
        valueName = in.readString();
        itemId = in.readString();
        isNeedImage = in.readByte() != 0;
        addition = in.readString();
        alias = in.readString();
        type = in.readInt();
    }

    /**
     * Missing keys give empty strings, zero, and false.
     */
    private ItemWithPropertyInfo(JSONObject infoJsonObject) {
        id = infoJsonObject.optString("BaseSysNo");
        name = infoJsonObject.optString("BaseName");
        valueId = infoJsonObject.optString("BaseValueSysNo");
        valueName = infoJsonObject.optString("BaseValueName");
        itemId = infoJsonObject.optString("SkuSysNo");
        isNeedImage = infoJsonObject.optInt("IsNeedImg") == 1;
        addition = infoJsonObject.optString("PropertyAddtion");
        alias = infoJsonObject.optString("Alias");
        type = infoJsonObject.optInt("PropertyType");
    }

    /**
     * Keeps JSON order and skips entries that are not objects; a null array gives an empty list.
     */
    public static List<ItemWithPropertyInfo> parse(JSONArray array) {
        List<ItemWithPropertyInfo> infos = new ArrayList<>();
        if (array == null) return infos;

        for (int i = 0; i < array.length(); i++) {
            JSONObject infoJsonObject = array.optJSONObject(i);
            if (infoJsonObject == null) continue;
            infos.add(new ItemWithPropertyInfo(infoJsonObject));
        }

        return infos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ItemWithPropertyInfo) {
            return ((ItemWithPropertyInfo) o).getItemId().equals(itemId);
        }
        return false;
    }

    public String getAddition() {
        return addition;
    }

    public String getAlias() {
        return alias;
    }

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    public String getValueId() {
        return valueId;
    }

    public String getValueName() {
        return valueName;
    }

    public boolean isNeedImage() {
        return isNeedImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(valueId);
        dest.writeString(valueName);
        dest.writeString(itemId);
        dest.writeByte((byte) (isNeedImage ? 1 : 0));
        dest.writeString(addition);
        dest.writeString(alias);
        dest.writeInt(type);
    }
}

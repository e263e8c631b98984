/*
 * Models one property group, holding its sorted property values and the info entries that tie item
 * ids to values. parse builds groups from a JSON array and sorts them by SortNum. ItemDetail walks
 * these groups and uses isItemContainProperty and getItemWithPropertyInfos to find the values and
 * images that belong to one item id.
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

public class ItemPropertyGroup implements Comparable<ItemPropertyGroup>, Parcelable {

    public static final Creator<ItemPropertyGroup> CREATOR = new Creator<ItemPropertyGroup>() {
        @Override
        public ItemPropertyGroup createFromParcel(Parcel in) {
            return new ItemPropertyGroup(in);
        }

        @Override
        public ItemPropertyGroup[] newArray(int size) {
            return new ItemPropertyGroup[size];
        }
    };

    private String id;
    private String name;
    private int sortOrder;
    /**
     * Sorted by ItemProperty.parse, while itemWithPropertyInfos keeps its JSON order.
     */
    private List<ItemProperty> properties;
    private List<ItemWithPropertyInfo> itemWithPropertyInfos;

    /**
     * Each list is created before readList because readList appends; the read order matches
     * writeToParcel.
     */
    protected ItemPropertyGroup(Parcel in) {
        id = in.readString();
        name = in.readString();
        sortOrder = in.readInt();
        properties = new ArrayList<>();
        in.readList(properties, ItemProperty.class.getClassLoader());
        itemWithPropertyInfos = new ArrayList<>();
        in.readList(itemWithPropertyInfos, ItemWithPropertyInfo.class.getClassLoader());
    }

    /**
     * Missing keys give empty strings, zero, and empty lists, since both nested parse calls return
     * an empty list for a null array.
     */
    private ItemPropertyGroup(JSONObject propertyJsonObject) {
        id = propertyJsonObject.optString("GroupSysNo");
        name = propertyJsonObject.optString("GroupName");
        sortOrder = propertyJsonObject.optInt("SortNum");
        properties = ItemProperty.parse(propertyJsonObject.optJSONArray("Propertys"));
        itemWithPropertyInfos = ItemWithPropertyInfo.parse(propertyJsonObject.optJSONArray("SkuPropertys"));
    }

    /**
     * A null array gives an empty list. Entries that are not objects are skipped, and the rest are
     * sorted by ascending SortNum, with ties kept in JSON order.
     */
    public static List<ItemPropertyGroup> parse(JSONArray array) {
        List<ItemPropertyGroup> groups = new ArrayList<>();

        if (array == null) return groups;

        for (int i = 0; i < array.length(); i++) {
            JSONObject groupJsonObject = array.optJSONObject(i);
            if (groupJsonObject == null) continue;
            groups.add(new ItemPropertyGroup(groupJsonObject));
        }

        Collections.sort(groups);

        return groups;
    }

    @Override
    public int compareTo(@NonNull ItemPropertyGroup another) {
        // Same ascending sortOrder rule as ItemProperty.compareTo.
        return sortOrder - another.sortOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public List<ItemWithPropertyInfo> getItemWithPropertyInfos() {
        return itemWithPropertyInfos;
    }

    public String getName() {
        return name;
    }

    public List<ItemProperty> getProperties() {
        return properties;
    }

    // 各属性值名称以空格拼接
    public String getSpecificationValue() {
        StringBuilder sb = new StringBuilder();
        // Uses every info entry, across all item ids, and leaves a trailing space; two entries Red
        // and Blue give "Red Blue ".
        for (ItemWithPropertyInfo info : itemWithPropertyInfos) {
            sb.append(info.getValueName()).append(" ");
        }
        return sb.toString();
    }

    /**
     * True only when one info entry matches all three: the item id, the property's value id, and
     * an alias equal to the property's value name. The alias is compared, not the entry's own
     * value name, so an entry named Red with alias Crimson does not match a property named Red.
     */
    public boolean isItemContainProperty(String itemId, ItemProperty property) {
        boolean contain = false;

        for (ItemWithPropertyInfo infoItem : getItemWithPropertyInfos()) {
            if (infoItem.getItemId().equals(itemId)
                    && infoItem.getValueId().equals(property.getValueId())
                    && infoItem.getAlias().equals(property.getValueName())) {
                contain = true;
                break;
            }
        }

        return contain;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(sortOrder);
        dest.writeList(properties);
        dest.writeList(itemWithPropertyInfos);
    }
}

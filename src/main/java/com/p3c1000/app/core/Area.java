/*
 * Models one node of an area hierarchy, filled from a JSON object or a Parcel, with parent and
 * child links that callers attach afterward through setParent and addChild. Areas sort by weight
 * ascending and, on equal weight, by name. Parcelling writes the scalar fields, then the children
 * list, then the parent.
 */
package com.p3c1000.app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Represents an area.
 */
public class Area implements Comparable<Area>, Parcelable {

    public static final Creator<Area> CREATOR = new Creator<Area>() {

        @Override
        public Area createFromParcel(Parcel source) {
            return new Area(source);
        }

        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }
    };

    /**
     * Other areas point here through parentId, which is how the tree is linked.
     */
    private int id;

    private String name;

    private int parentId;

    private int weight;

    private int level;

    private String code;

    private ArrayList<Area> children = new ArrayList<>();

    private Area parent;

    public Area() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other corrupts every field after the change.
     */
    protected Area(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.parentId = in.readInt();
        this.weight = in.readInt();
        this.level = in.readInt();
        this.code = in.readString();
        this.children = in.createTypedArrayList(Area.CREATOR);
        this.parent = in.readParcelable(Area.class.getClassLoader());

        // children should never be null
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
    }

    /**
     * optInt gives 0 and optString an empty string for a missing key, so an area without
     * ParentSysNo gets parentId 0 and, unless some area has id 0, no parent.
     */
    public Area(JSONObject json) {
        this.id = json.optInt("SysNo");
        this.name = json.optString("AreaName");
        this.parentId = json.optInt("ParentSysNo");
        this.weight = json.optInt("DisplayOrder");
        this.level = json.optInt("AreaLevel");
        this.code = json.optString("Code");
    }

    public void addChild(Area child) {
        children.add(child);
    }

    /**
     * Orders by weight first, then by name. Example: weights 2 and 5 give -1; equal weights fall
     * back to String.compareTo on the names.
     */
    @Override
    public int compareTo(@NonNull Area another) {
        if (this.weight > another.weight) {
            return 1;
        } else if (this.weight == another.weight) {
            return this.getName().compareTo(another.getName());
        } else {
            return -1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<Area> getChildren() {
        return children;
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public Area getParent() {
        return parent;
    }

    public int getParentId() {
        return parentId;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * True only after setParent has been given a non-null area.
     */
    public boolean hasParent() {
        return parent != null;
    }

    public void setParent(Area parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.parentId);
        dest.writeInt(this.weight);
        dest.writeInt(this.level);
        dest.writeString(this.code);
        dest.writeTypedList(this.children);
        dest.writeParcelable(this.parent, flags);
    }
}

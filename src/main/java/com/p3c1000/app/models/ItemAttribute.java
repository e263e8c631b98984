/*
 * Represents one selectable attribute value with an id, a display name, the id of its parent group
 * and a checked flag, and can be passed between Android components as a Parcelable.
 */
package com.p3c1000.app.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemAttribute implements Parcelable {
    public static final Creator<ItemAttribute> CREATOR = new Creator<ItemAttribute>() {
        @Override
        public ItemAttribute createFromParcel(Parcel in) {
            return new ItemAttribute(in);
        }

        @Override
        public ItemAttribute[] newArray(int size) {
            return new ItemAttribute[size];
        }
    };
    private String attributeId;
    private boolean isChecked;
    private String name;
    private String parentId;

    /**
     * Reads in the same order writeToParcel writes: parentId, attributeId, name, then the checked
     * flag as a byte.
     */
    protected ItemAttribute(Parcel in) {
        parentId = in.readString();
        attributeId = in.readString();
        name = in.readString();
        isChecked = in.readByte() != 0;
    }

    public ItemAttribute(String attributeId, String name) {
        this.attributeId = attributeId;
        this.name = name;
        isChecked = false;
        // parentId starts as an empty string rather than null, and setParentId ignores null, so it
        // stays non-null for attributes built here.
        parentId = "";
    }

    public int describeContents() {
        return 0;
    }

    public String getAttributeId() {
        return this.attributeId;
    }

    public String getName() {
        return this.name;
    }

    public String getParentId() {
        return this.parentId;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        if (parentId != null) {
            this.parentId = parentId;
        }
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parentId);
        dest.writeString(attributeId);
        dest.writeString(name);
        // The boolean travels as a byte, 1 for true and 0 for false; the reading constructor
        // treats any nonzero byte as true.
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}

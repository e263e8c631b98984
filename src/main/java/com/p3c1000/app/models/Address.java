/*
 * Holds one delivery address and moves it three ways: parsed from the server's JSON, built or
 * copied field by field through Builder, and passed between components as a Parcelable. Every
 * field except isDefault is fixed once built. The Parcel constructor and writeToParcel must handle
 * the same seven fields in the same order, because a parcel carries no field names.
 */
package com.p3c1000.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.p3c1000.app.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A delivery address of the user's address book, stored as the default address through Accounts.
 * The area is the code of the picked district (AreaManager) and its full name.
 */
public class Address implements Parcelable {
    /**
     * Rebuilds an address through the Parcel constructor, which reads the fields in the order
     * writeToParcel wrote them.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel parcel) {
            return new Address(parcel);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    /**
     * Its constructor is private, so a builder comes only from newBuilder. Any field left unset
     * builds as null, or false for isDefault.
     */
    public static final class Builder {
        private String id;
        private String name;
        private String phone;
        private String areaCode;
        private String areaName;
        private String street;
        private boolean isDefault;

        private Builder() {
        }

        public Builder areaCode(String areaCode) {
            this.areaCode = areaCode;

            return this;
        }

        public Builder areaName(String areaName) {
            this.areaName = areaName;

            return this;
        }

        public Address build() {
            return new Address(this);
        }

        public Builder id(String id) {
            this.id = id;

            return this;
        }

        public Builder isDefault(boolean isDefault) {
            this.isDefault = isDefault;

            return this;
        }

        public Builder name(String name) {
            this.name = name;

            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;

            return this;
        }

        public Builder street(String street) {
            this.street = street;

            return this;
        }
    }

    private String id;
    private String name;
    private String phone;
    private String areaCode;
    private String areaName;
    private String street;
    private boolean isDefault;

    /**
     * The reads follow writeToParcel's order exactly. A field added to one of the two must go at
     * the same position in the other, or every later field reads the wrong value.
     */
    protected Address(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        areaCode = in.readString();
        areaName = in.readString();
        street = in.readString();
        // The flag travels as a single byte: 1 for true, 0 for false.
        isDefault = in.readByte() != 0;
    }

    private Address(Builder builder) {
        id = builder.id;
        name = builder.name;
        phone = builder.phone;
        areaCode = builder.areaCode;
        areaName = builder.areaName;
        street = builder.street;
        isDefault = builder.isDefault;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies every field of basic so a caller can change some of them.
     */
    public static Builder newBuilder(Address basic) {
        return newBuilder()
                .id(basic.id)
                .name(basic.name)
                .phone(basic.phone)
                .areaCode(basic.areaCode)
                .areaName(basic.areaName)
                .street(basic.street)
                .isDefault(basic.isDefault);
    }

    /**
     * Missing keys give "" and false. For a JSON null, the id comes from plain optString and so
     * reads as the text "null", while the other strings go through JsonUtils and read as "". For
     * example, {"SysNo":null,"Consignee":null} gives the id "null" and the name "".
     */
    public static Address parse(JSONObject json) {
        return newBuilder()
                .id(json.optString("SysNo"))
                .name(JsonUtils.optString(json, "Consignee"))
                .phone(JsonUtils.optString(json, "LinkPhone"))
                .areaCode(JsonUtils.optString(json, "AreaCode"))
                .areaName(JsonUtils.optString(json, "AreaName"))
                .street(JsonUtils.optString(json, "StreetAddress"))
                .isDefault(json.optBoolean("IsDefault"))
                .build();
    }

    /**
     * A null array gives an empty list. Otherwise the list has one address per element, in the
     * array's order.
     */
    public static List<Address> parse(JSONArray array) {
        List<Address> addresses = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                addresses.add(parse(array.optJSONObject(i)));
            }
        }
        return addresses;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so there are no special contents to report.
        return 0;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * The area's full name followed by the street.
     */
    public String getDetail() {
        // Each null part counts as "", and the two parts join with no separator. For example,
        // areaName "North District" and street "1 Main Road" give "North District1 Main Road";
        // both null give "".
        return (areaName == null ? "" : areaName) + (street == null ? "" : street);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getStreet() {
        return street;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        // This is the only field that can change after building. A copy made earlier through a
        // parcel keeps its own value.
        this.isDefault = isDefault;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(phone);
        parcel.writeString(areaCode);
        parcel.writeString(areaName);
        parcel.writeString(street);
        // Written last so that the Parcel constructor reads it last.
        parcel.writeByte((byte) (isDefault ? 1 : 0));
    }
}

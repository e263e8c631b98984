/*
 * One selectable filter option linked to the group that owns it; ItemDecoration uses that link to
 * find the option's grid column from its index inside the group. It is parcelable, writing id,
 * name and then the group.
 */
package com.p3c1000.app.activities.search;

import android.os.Parcel;
import android.os.Parcelable;

public class SifterValue implements Sifter, Parcelable {

    private String id;
    private String name;
    private SifterGroup group;

    /**
     * Read order must match writeToParcel: id, name, then the group.
     */
    protected SifterValue(Parcel in) {
        id = in.readString();
        name = in.readString();
        group = in.readParcelable(SifterGroup.class.getClassLoader());
    }

    public SifterValue(String id, String name, SifterGroup group) {
        this.id = id;
        this.name = name;
        this.group = group;
    }

    public SifterGroup getGroup() {
        return group;
    }

    public String getId() {
        return id;
    }

    /**
     * indexOf compares with equals, which this class does not override, so it finds this exact
     * instance. It returns -1 when the instance is not in the group's list, and the group must be
     * set.
     */
    int getIndexInGroup() {
        return group.getValues().indexOf(this);
    }

    public String getName() {
        return name;
    }

    @Override
    public int getType() {
        return TYPE_VALUE;
    }

    public void setGroup(SifterGroup group) {
        this.group = group;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // The group is written in its own parcelable format, so reading it back produces a new
        // group instance.
        // The copy that is written leaves out the group's values, each of which would write its
        // group again.
        dest.writeParcelable(new SifterGroup(group.getId(), group.getName()), flags);
    }

    public static final Parcelable.Creator<SifterValue> CREATOR = new Parcelable.Creator<SifterValue>() {
        @Override
        public SifterValue createFromParcel(Parcel in) {
            return new SifterValue(in);
        }

        @Override
        public SifterValue[] newArray(int size) {
            return new SifterValue[size];
        }
    };
}

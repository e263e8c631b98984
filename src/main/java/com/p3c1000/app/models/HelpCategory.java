/*
 * Builds a tree of help categories from JSON and passes that tree between Android components as a
 * Parcelable. Each node holds an id, a name, a sort number and its child nodes. parse turns a
 * top-level array into nodes, and the JSON constructor recurses into each nested list. As a
 * result, every level of the tree comes out sorted by compareTo, with the highest sort number
 * first.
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

public class HelpCategory implements Comparable<HelpCategory>, Parcelable {
    public static final Creator<HelpCategory> CREATOR = new Creator<HelpCategory>() {
        @Override
        public HelpCategory createFromParcel(Parcel in) {
            return new HelpCategory(in);
        }

        @Override
        public HelpCategory[] newArray(int size) {
            return new HelpCategory[size];
        }
    };

    private ArrayList<HelpCategory> children = new ArrayList<>();
    private String id;
    private String name;
    private int sortOrder;

    /**
     * Recurses once per nesting level. Entries of the child array that are not JSON objects are
     * skipped, and a missing child array leaves children empty.
     */
    private HelpCategory(JSONObject object) {
        id = object.optString("SysNo");
        name = object.optString("CategoryName");
        sortOrder = object.optInt("SortNum");
        JSONArray jsonArray = object.optJSONArray("CmsCategoryList");
        if (jsonArray != null) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null)
                    children.add(new HelpCategory(jsonObject));
            }
        }
        Collections.sort(children);
    }

    /**
     * Reads fields in the same order writeToParcel writes them; createTypedArrayList calls CREATOR
     * for each child, so the whole subtree is rebuilt.
     */
    private HelpCategory(Parcel source) {
        id = source.readString();
        name = source.readString();
        sortOrder = source.readInt();
        children = source.createTypedArrayList(CREATOR);
    }

    public static List<HelpCategory> parse(JSONArray jsonArray) {
        List<HelpCategory> ret = new ArrayList<>();
        if (jsonArray == null) {
            return ret;
        }
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null)
                ret.add(new HelpCategory(jsonObject));
        }
        Collections.sort(ret);
        return ret;
    }

    public int compareTo(@NonNull HelpCategory another) {
        // Orders descending: with sortOrder 5 here and 2 in another, the result is 2 - 5 = -3, so
        // this one sorts first.
        return another.sortOrder - sortOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<HelpCategory> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(sortOrder);
        dest.writeTypedList(children);
    }
}

/*
 * Parses help topics from the "Rows" array of a JSON response into id, title and sort order, then
 * sorts them by descending SortNum.
 */
package com.p3c1000.app.models;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Help implements Comparable<Help> {
    private String id;
    private String name;
    private int sortOrder;

    /**
     * Private, so instances come only from parse; a missing SortNum reads as 0.
     */
    private Help(JSONObject json) {
        id = json.optString("SysNo");
        name = json.optString("Title");
        sortOrder = json.optInt("SortNum");
    }

    /**
     * A null response or a missing Rows array yields an empty list, and entries that are not
     * objects are skipped.
     */
    public static List<Help> parse(JSONObject response) {
        List<Help> list = new ArrayList<>();
        if (response == null) {
            return list;
        }
        JSONArray array = response.optJSONArray("Rows");
        if (array == null) {
            return list;
        }
        int length = array.length();
        for (int index = 0; index < length; ++index) {
            JSONObject json = array.optJSONObject(index);
            if (json != null) {
                list.add(new Help(json));
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Descending by sortOrder. For example, this = 3 and another = 7 gives 4, which places this
     * after the other.
     */
    @Override
    public int compareTo(@NonNull Help another) {
        return another.sortOrder - sortOrder;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

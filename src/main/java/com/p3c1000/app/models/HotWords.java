/*
 * Extracts search hot words from the first row of a "Rows" array. The chosen field is split on
 * commas and cut to at most MAX_LENGTH entries, and missing or empty input yields an empty list.
 */
package com.p3c1000.app.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HotWords {
    private static final int MAX_LENGTH = 8;

    public static List<String> parse(JSONObject jsonObject) {
        JSONArray rows = jsonObject.optJSONArray("Rows");
        if (rows == null || rows.length() < 1) {
            return new ArrayList<>();
        }
        jsonObject = rows.optJSONObject(0);
        if (jsonObject == null) {
            return new ArrayList<>();
        }
        String value = jsonObject.optString("HotWord");
        // Arrays.asList gives a fixed-size list and subList is a view of it, so callers cannot add
        // to the result. For example, "a,b,c,d,e,f,g,h,i,j" gives ten entries, and only the first
        // eight are kept.
        List<String> list = Arrays.asList(TextUtils.split(value, ","));
        if (list.size() > MAX_LENGTH) {
            list = list.subList(0, MAX_LENGTH);
        }
        return list;
    }

    /**
     * Same as parse but reads the "SyrazoHotWord" field.
     */
    public static List<String> parseSyrazo(JSONObject jsonObject) {
        JSONArray rows = jsonObject.optJSONArray("Rows");
        if (rows == null || rows.length() < 1) {
            return new ArrayList<>();
        }
        jsonObject = rows.optJSONObject(0);
        if (jsonObject == null) {
            return new ArrayList<>();
        }
        String value = jsonObject.optString("SyrazoHotWord");
        List<String> list = Arrays.asList(TextUtils.split(value, ","));
        if (list.size() > MAX_LENGTH) {
            list = list.subList(0, MAX_LENGTH);
        }
        return list;
    }
}

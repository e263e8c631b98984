package com.p3c1000.app.utils;

import org.json.JSONObject;

public final class JsonUtils {
    /**
     * Like JSONObject.optString, but a JSON null gives "" instead of the text "null".
     */
    public static String optString(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key);
    }
}

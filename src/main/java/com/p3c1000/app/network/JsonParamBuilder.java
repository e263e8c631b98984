package com.p3c1000.app.network;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a request body for the shop: the API name and its parameters, as
 * {"ApiName": name, "Params": {...}}. A later put of the same key replaces the earlier value.
 */
public class JsonParamBuilder {
    private String apiName;
    private final JSONObject params = new JSONObject();

    public static JsonParamBuilder newInstance() {
        return new JsonParamBuilder();
    }

    public JsonParamBuilder setApiName(String apiName) {
        this.apiName = apiName;
        return this;
    }

    public JsonParamBuilder put(String key, Object value) {
        try {
            params.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    /**
     * Skips a null or empty value, so the key is not sent at all.
     */
    public JsonParamBuilder putOmitEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            put(key, value);
        }
        return this;
    }

    public JSONObject build() {
        JSONObject body = new JSONObject();
        try {
            body.put("ApiName", apiName);
            body.put("Params", params);
        } catch (JSONException ignored) {
        }
        return body;
    }
}

/*
 * Wraps one JSON response, logging it and reading ErrorCode once; isOk accepts only 1, and a
 * missing or non-numeric code becomes -1.
 */
package com.p3c1000.app.network;

import com.p3c1000.app.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {
    private JSONObject src;
    private int errorCode;

    public ResponseParser(JSONObject response) {
        LogUtils.d("response: %s", response.toString());

        src = response;
        errorCode = response.optInt("ErrorCode", -1);
    }

    public boolean isOk() {
        return errorCode == 1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDataString() {
        return src.optString("Data");
    }

    /**
     * Null when Data is absent or is not an object; getDataArray behaves the same way for arrays.
     */
    public JSONObject getData() {
        return src.optJSONObject("Data");
    }

    public JSONArray getDataArray() {
        return src.optJSONArray("Data");
    }
}

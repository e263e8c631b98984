/*
 * Stand-in for the analytics SDK's JSON helper (com.tencent.wxop.stat is not served).
 */
package com.tencent.wxop.stat.common;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static void putIfNotNull(JSONObject json, String key, String value) throws JSONException {
		if (value != null) {
			json.put(key, value);
		}
	}
}

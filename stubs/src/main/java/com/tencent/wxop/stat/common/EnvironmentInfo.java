/*
 * Stand-in for the analytics SDK's environment report (com.tencent.wxop.stat is not served): the
 * device, Android release, app version and the failing thread of an error report.
 */
package com.tencent.wxop.stat.common;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvironmentInfo {

	private final Context context;

	public EnvironmentInfo(Context context) {
		this.context = context;
	}

	/** A null thread leaves "tn" out. */
	public void writeTo(JSONObject json, Thread thread) throws JSONException {
		json.put("md", Build.MODEL);
		json.put("os", Build.VERSION.RELEASE);
		JsonUtil.putIfNotNull(json, "av", DeviceInfo.getAppVersion(context));
		if (thread != null) {
			json.put("tn", thread.getName());
		}
	}
}

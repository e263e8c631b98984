/*
 * Reports one app-monitor measurement as JSON. The constructor stores a clone of the caller's
 * monitor. fillJson writes the monitor's interface name, sizes, result, timing, return code and
 * sampling. It adds the app and OS versions, cached in static fields shared by every instance, and
 * the current network type.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.NetworkManager;
import com.tencent.wxop.stat.StatAppMonitor;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.common.DeviceInfo;
import com.tencent.wxop.stat.common.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorEvent extends StatEvent {
	/**
	 * Looked up on the first fill that finds it null and reused afterwards. A null lookup result
	 * is retried on the next fill.
	 */
	private static String appVersion = null;
	private static String osVersion = null;
	private StatAppMonitor monitor = null;

	public MonitorEvent(Context context, int id, StatAppMonitor monitor,
			StatSpecifyReportedInfo info) {
		super(context, id, info);
		// A null monitor argument throws NullPointerException here.
		this.monitor = monitor.clone();
	}

	/**
	 * @see com.tencent.wxop.stat.event.StatEvent#getEventType()
	 */
	@Override
	public EventType getEventType() {
		return EventType.MONITOR_STAT;
	}

	/**
	 * @see com.tencent.wxop.stat.event.StatEvent#fillJson(org.json.JSONObject)
	 */
	@Override
	public boolean fillJson(JSONObject json) throws JSONException {
		// This is reached only when clone returned null; no field is written in that case.
		if (null == monitor) {
			return false;
		}

		json.put("na", monitor.getInterfaceName());
		json.put("rq", monitor.getReqSize());

		json.put("rp", monitor.getRespSize());
		json.put("rt", monitor.getResultType());
		json.put("tm", monitor.getMillisecondsConsume());
		json.put("rc", monitor.getReturnCode());
		json.put("sp", monitor.getSampling());

		if (null == appVersion) {
			appVersion = DeviceInfo
					.getAppVersion(context);
		}
		JsonUtil.putIfNotNull(json, "av", appVersion);

		if (null == osVersion) {
			osVersion = DeviceInfo
					.getOsVersion(context);
		}

		JsonUtil.putIfNotNull(json, "op", osVersion);

		// The network type is read on every fill, unlike the cached versions.
		json.put("cn",
				NetworkManager.getInstance(
						context).getNetworkType());
		return true;
	}
}

/*
 * Stand-in for the analytics SDK's base event (com.tencent.wxop.stat is not served): it holds the
 * fields every report shares and builds a report's JSON from them and the event's own fillJson.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.StatSpecifyReportedInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatEvent {

	protected Context context;
	protected int sessionId;
	protected long timestamp;

	public StatEvent(Context context, int id, StatSpecifyReportedInfo info) {
		this.context = context;
		this.sessionId = id;
		this.timestamp = System.currentTimeMillis() / 1000;
	}

	public abstract EventType getEventType();

	public abstract boolean fillJson(JSONObject json) throws JSONException;

	/**
	 * The report: event type, session id and time in seconds, then the event's own fields; null
	 * when the event has nothing to report.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("et", getEventType().getValue());
		json.put("si", sessionId);
		json.put("ts", timestamp);
		return fillJson(json) ? json : null;
	}
}

/*
 * Stand-in for the analytics SDK's custom event payload (com.tencent.wxop.stat is not served): an
 * event id with either positional args or key-value properties.
 */
package com.tencent.wxop.stat.event;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventPayload {
	public String eventId;
	public JSONArray args;
	public JSONObject properties;
}

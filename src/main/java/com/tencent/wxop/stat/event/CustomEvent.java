/*
 * Turns a custom statistics event into JSON fields. The event id always goes under "ei". The
 * duration goes under "du" only when it is positive. If args are set they go under "ar"; otherwise
 * common key-values for the event id are merged into the properties, which go under "kv".
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.StatServiceImpl;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;

import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEvent extends StatEvent {

	protected EventPayload data = new EventPayload();
	/**
	 * -1 marks the duration as unset.
	 */
	private long duration = -1;

	public CustomEvent(Context context, int id, String eventId,
			StatSpecifyReportedInfo info) {
		super(context, id, info);
		this.data.eventId = eventId;
	}

	private void mergeCommonProperties() {
		if (data.eventId != null) {
			Properties properties = StatServiceImpl
					.getCommonKeyValueForKVEvent(data.eventId);
			if (properties != null && properties.size() > 0) {
				// With no existing properties, the common set becomes the whole object. Otherwise
				// each common entry is put in turn, overwriting any property with the same key.
				if (data.properties == null || data.properties.length() == 0) {
					data.properties = new JSONObject(properties);
				} else {
					for (Map.Entry<Object, Object> entry : properties.entrySet()) {
						try {
							data.properties.put(entry.getKey().toString(),
									entry.getValue());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public EventType getEventType() {
		return EventType.CUSTOM;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public boolean fillJson(JSONObject json) throws JSONException {
		json.put("ei", this.data.eventId);
		// The default -1 or setDuration(0) leaves "du" out, while setDuration(1500) writes
		// "du":1500.
		boolean shouldMergeDuration = duration <= 0;
		if (!shouldMergeDuration) {
			json.put("du", duration);
		}

		// Args take precedence, so properties are neither merged nor written when args exist.
		if (this.data.args != null) {
			json.put("ar", data.args);
		} else {
			mergeCommonProperties();
			json.put("kv", data.properties);
		}

		return true;
	}

	public EventPayload getData() {
		return this.data;
	}
}

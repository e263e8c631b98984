/*
 * Stand-in for the analytics SDK's service (com.tencent.wxop.stat is not served): the common
 * key-values that every key-value event of an event id carries.
 */
package com.tencent.wxop.stat;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class StatServiceImpl {

	private static final Map<String, Properties> commonKeyValues = new HashMap<>();

	public static Properties getCommonKeyValueForKVEvent(String eventId) {
		return commonKeyValues.get(eventId);
	}

	/** A null properties clears the event id's common key-values. */
	public static void setCommonKeyValueForKVEvent(String eventId, Properties properties) {
		if (properties == null) {
			commonKeyValues.remove(eventId);
		} else {
			commonKeyValues.put(eventId, properties);
		}
	}
}

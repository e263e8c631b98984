/*
 * Stand-in for the analytics SDK's event types (com.tencent.wxop.stat is not served): the kinds of
 * report the event classes make, each with the code a report carries as "et".
 */
package com.tencent.wxop.stat.event;

public enum EventType {
	CUSTOM(1), ERROR(2), MONITOR_STAT(3);

	private final int value;

	EventType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

/*
 * Stand-in for the analytics SDK's settings (com.tencent.wxop.stat is not served): the longest
 * error text an event reports.
 */
package com.tencent.wxop.stat;

public class StatConfig {

	private static int maxReportEventLength = 100;

	public static int getMaxReportEventLength() {
		return maxReportEventLength;
	}

	public static void setMaxReportEventLength(int length) {
		maxReportEventLength = length;
	}
}

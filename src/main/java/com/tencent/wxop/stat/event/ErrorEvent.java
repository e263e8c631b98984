/*
 * Holds an error as text plus a type code and writes them as "er" and "ea". Two constructors
 * render a Throwable's stack trace. The third takes a ready string and cuts it to a length limit.
 * At fill time, types 2 and 3 also add environment details together with the stored thread, which
 * may be null.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.common.EnvironmentInfo;
import com.tencent.wxop.stat.common.JsonUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorEvent extends StatEvent {

	private int errorType;
	private int maxLength = 100;
	private String stackTrace;
	/**
	 * Stays null when built from the first constructor, and is passed as-is to the environment
	 * writer.
	 */
	private Thread thread = null;

	public ErrorEvent(Context context, int id, int type, Throwable throwable,
			StatSpecifyReportedInfo info) {
		super(context, id, info);
		recordThrowable(type, throwable);
	}

	public ErrorEvent(Context context, int id, int type, Throwable throwable,
			Thread thread, StatSpecifyReportedInfo info) {
		super(context, id, info);
		recordThrowable(type, throwable);
		this.thread = thread;
	}

	public ErrorEvent(Context context, int id, String strError, int type,
			int strArgs, Thread thread, StatSpecifyReportedInfo info) {
		super(context, id, info);
		// A null string leaves stackTrace null while the type and thread are still stored.
		if (null != strError) {
			// A limit of zero or less falls back to the configured maximum report length. For
			// example, a limit of 50 with an 80-character string keeps only the first 50
			// characters.
			if (strArgs <= 0) {
				strArgs = StatConfig.getMaxReportEventLength();
			}
			if (strError.length() > strArgs) {
				stackTrace = strError.substring(0, strArgs);
			} else {
				stackTrace = strError;
			}
		}
		this.thread = thread;
		errorType = type;
	}

	private void recordThrowable(int type, Throwable throwable) {
		// A null throwable leaves stackTrace null and errorType at 0, so the type argument is not
		// kept.
		if (throwable != null) {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			// Printing into the StringWriter captures the whole trace text that printStackTrace
			// produces, not just the message.
			throwable.printStackTrace(printWriter);
			stackTrace = stringWriter.toString();
			errorType = type;
			printWriter.close();
		}
	}

	/**
	 * @see com.tencent.wxop.stat.event.StatEvent#getEventType()
	 */
	@Override
	public EventType getEventType() {
		return EventType.ERROR;
	}

	/**
	 * @see com.tencent.wxop.stat.event.StatEvent#fillJson(org.json.JSONObject)
	 */
	@Override
	public boolean fillJson(JSONObject json) throws JSONException {

		JsonUtil.putIfNotNull(json, "er", stackTrace);
		json.put("ea", errorType);
		// error types 2 and 3 also carry environment and thread details
		if (errorType == 2 || errorType == 3) {
			new EnvironmentInfo(context).writeTo(json, thread);
		}
		return true;
	}

}

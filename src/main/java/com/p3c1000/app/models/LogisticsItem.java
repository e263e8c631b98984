/*
 * Holds one tracking log entry, its Content text and LogDate number; a null object leaves info
 * null and date zero.
 */
package com.p3c1000.app.models;

import org.json.JSONObject;

public class LogisticsItem {

    private long date;
    private String info;

    public LogisticsItem(JSONObject logisticsItemJsonObject) {
        if (logisticsItemJsonObject == null) return;

        info = logisticsItemJsonObject.optString("Content");
        date = logisticsItemJsonObject.optLong("LogDate");
    }

    public long getDate() {
        return date;
    }

    public String getInfo() {
        return info;
    }
}

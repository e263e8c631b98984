/*
 * Models an insurance record parsed from JSON, with a state code, a validity window in
 * milliseconds and display text. Instances have no setters: parse fills a Builder from the JSON
 * keys and calls build. newBuilder(Insurance) copies every field into a fresh Builder, so a
 * changed copy can be made without altering the original. getDisplayDuration turns the window back
 * into seconds for formatting.
 */
package com.p3c1000.app.models;

import android.content.Context;

import com.p3c1000.app.R;
import com.p3c1000.app.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Insurance {
    /**
     * Values to compare with getState; parse stores Status as read, so codes outside these three
     * pass through unchanged.
     */
    public static final int STATE_ACTIVATED = 20;
    public static final int STATE_CLOSED = 30;
    public static final int STATE_NORMAL = 10;
    /**
     * Start and end are stored in milliseconds, although the JSON carries seconds.
     */
    private long endTime;
    private String id;
    private String image;
    private String name;
    private String skuId;
    private long startTime;
    private int state;
    private String subtitle;

    private Insurance() {
    }

    private Insurance(Builder builder) {
        this.id = builder.id;
        this.skuId = builder.skuId;
        this.name = builder.name;
        this.image = builder.image;
        this.subtitle = builder.subtitle;
        this.state = builder.state;
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies each of the eight fields, so build on the returned builder gives an equal but
     * separate instance.
     */
    public static Builder newBuilder(Insurance insurance) {
        Builder builder = new Builder();
        builder.id = insurance.id;
        builder.skuId = insurance.skuId;
        builder.name = insurance.name;
        builder.image = insurance.image;
        builder.subtitle = insurance.subtitle;
        builder.state = insurance.state;
        builder.startTime = insurance.startTime;
        builder.endTime = insurance.endTime;
        return builder;
    }

    public static Insurance parse(JSONObject jsonObject) {
        // StartTime and EndTime are read as int seconds and multiplied by 1000L as longs, so
        // 1500000000 seconds becomes 1500000000000 ms without int overflow. Absent numeric keys
        // give 0 and absent string keys give "".
        return newBuilder().id(jsonObject.optString("SysNo"))
                .name(jsonObject.optString("PhoneName"))
                .skuId(jsonObject.optString("SkuSysNo"))
                .subtitle(jsonObject.optString("PropertyDesc"))
                .state(jsonObject.optInt("Status"))
                .startTime(jsonObject.optInt("StartTime") * 1000L)
                .endTime(jsonObject.optInt("EndTime") * 1000L)
                .image(jsonObject.optString("ProductImage")).build();
    }

    /**
     * A null array yields an empty list; otherwise each index yields one Insurance, in array
     * order.
     */
    public static ArrayList<Insurance> parse(JSONArray jsonArray) {
        if (jsonArray == null) {
            return new ArrayList<>();
        }
        ArrayList<Insurance> ret = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ret.add(parse(jsonArray.optJSONObject(i)));
        }
        return ret;
    }

    public String getDisplayDuration(Context context) {
        // Divides each time by 1000 to hand seconds to FormatUtils, then passes the start and then
        // the end as the arguments of the activate_duration_value format string, with Locale.US
        // keeping number formatting fixed.
        return String.format(Locale.US, context.getString(R.string.activate_duration_value),
                FormatUtils.formatDateWithHourAndMinute(getStartTime() / 1000L),
                FormatUtils.formatDateWithHourAndMinute(getEndTime() / 1000L));
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getName() {
        return this.name;
    }

    public String getSkuId() {
        return this.skuId;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getState() {
        return this.state;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Setters return the same builder so calls chain; fields left unset stay null or 0 in the
     * built Insurance.
     */
    public static final class Builder {
        private long endTime;
        private String id;
        private String image;
        private String name;
        private String skuId;
        private long startTime;
        private int state;
        private String subtitle;

        private Builder() {
        }

        public Insurance build() {
            return new Insurance(this);
        }

        public Builder endTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder skuId(String skuId) {
            this.skuId = skuId;
            return this;
        }

        public Builder startTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder state(int state) {
            this.state = state;
            return this;
        }

        public Builder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }
    }
}

/*
 * A header for a day group of browsed items, plus static helpers that compare a time with local
 * day boundaries. dayStart truncates a time to local midnight using the default time zone's offset
 * at that instant. isToday, isYesterday and isBeforeYesterday build on it with one-day windows.
 * getTitle picks its label from those checks when it is called, so a header's title can change
 * once the day rolls over.
 */
package com.p3c1000.app.models;

import android.content.Context;
import android.text.format.DateUtils;

import com.p3c1000.app.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class BrowsedItemSection implements BrowsedItemInterface {
    /**
     * Time of the item that created this header. It is used only to choose the title.
     */
    private long browseTime;

    public BrowsedItemSection(long browseTime) {
        this.browseTime = browseTime;
    }

    /**
     * Truncates to local midnight, e.g. 90000000 ms gives 86400000 where the time zone is UTC.
     */
    public static long dayStart(long timeInMillis) {
        // The offset is added first so the remainder is taken in local wall time, then subtracted
        // from the original UTC-based instant.
        long offset = (timeInMillis + TimeZone.getDefault().getOffset(timeInMillis)) % DateUtils.DAY_IN_MILLIS;
        return timeInMillis - offset;
    }

    public static String formatDate(Context context, long timeInMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        // Calendar months are zero-based, hence the +1. The resource string supplies a format that
        // takes month and day as two integers.
        return String.format(Locale.US, context.getString(R.string.date_month_and_day) , cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Anything before the start of yesterday, using the same local day boundaries as isToday.
     */
    public static boolean isBeforeYesterday(long timeInMillis) {
        return timeInMillis < BrowsedItemSection.dayStart(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
    }

    public static boolean isToday(long timeInMillis) {
        long todayStart = BrowsedItemSection.dayStart(System.currentTimeMillis());
        return todayStart <= timeInMillis && timeInMillis < todayStart + DateUtils.DAY_IN_MILLIS;
    }

    public static boolean isYesterday(long timeInMillis) {
        // The window is the day that starts at the local midnight of the instant exactly one day
        // before now.
        long yesterdayStart = BrowsedItemSection.dayStart(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        return yesterdayStart <= timeInMillis && timeInMillis < yesterdayStart + DateUtils.DAY_IN_MILLIS;
    }

    public String getTitle(Context context) {
        long now = System.currentTimeMillis();
        if (BrowsedItemSection.isToday(browseTime)) {
            // The date shown is today's, taken from now rather than from browseTime, though in
            // this branch both fall on the same day.
            return context.getString(R.string.today) + " " + BrowsedItemSection.formatDate(context, now);
        }
        if (BrowsedItemSection.isYesterday(browseTime)) {
            return context.getString(R.string.yesterday) + " " + BrowsedItemSection.formatDate(context, now - DateUtils.DAY_IN_MILLIS);
        }
        // Groups older than yesterday get a fixed label with no date.
        return context.getString(R.string.early_than_yesterday);
    }
}

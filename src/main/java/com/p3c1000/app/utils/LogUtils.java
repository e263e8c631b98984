package com.p3c1000.app.utils;

import android.util.Log;

import com.p3c1000.app.BuildConfig;

import java.util.Locale;

/**
 * Debug log that writes only in debug builds.
 */
public final class LogUtils {
    private static final String TAG = "Qjw";

    public static void d(String format, Object... args) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, String.format(Locale.US, format, args));
        }
    }
}

/*
 * Wraps the application's default shared preferences with typed getters and setters. Parcelable
 * values are marshalled to bytes and stored as URL-safe, unwrapped Base64 strings. getBytes
 * reverses this with the same flags, so the two must change together. Missing keys read back as 0
 * or as an empty string, and every write is committed with apply.
 */
package com.p3c1000.app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.p3c1000.app.utils.ParcelableUtil;

/**
 * App custom preferences are handled here.
 */
public final class Preferences {

    private Preferences() {
    }

    /**
     * Returns null when the key is missing or holds an empty string. Otherwise it decodes with the
     * same Base64 flags that set uses, ready for ParcelableUtil.unmarshal.
     */
    public static byte[] getBytes(Context context, String key) {
        SharedPreferences preferences = getSharedPreferences(context);
        String value = preferences.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return Base64.decode(value, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static int getInt(Context context, String key) {
        return getSharedPreferences(context).getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        return getSharedPreferences(context).getLong(key, 0);
    }

    public static String getString(Context context, String key) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(key, "");
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        // Always resolves through the application context, so an activity passed in is not the
        // context the preferences are obtained from.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static void remove(Context context, String key) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        // apply makes the change visible in memory at once and writes it to disk in the
        // background.
        editor.apply();
    }

    public static void set(Context context, String key, int value) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void set(Context context, String key, long value) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * A null value writes a null string, and getBytes then returns null for this key.
     */
    public static void set(Context context, String key, Parcelable value) {
        byte[] data = ParcelableUtil.marshal(value);
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        if (value != null) {
            editor.putString(key,
                    Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP));
        } else {
            editor.putString(key, null);
        }
        editor.apply();
    }

    public static void set(Context context, String key, String value) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}

/*
 * Keeps the signed-in account's state as static helpers over Preferences: the access token and
 * last login account as strings, and the profile and default address as Parcelables stored as
 * bytes and rebuilt with their CREATORs. Login state depends only on whether the stored token is
 * non-empty, so setAccessToken, saveProfile and logout are what change isLoggedIn.
 */
package com.p3c1000.app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.p3c1000.app.models.Address;
import com.p3c1000.app.models.Profile;
import com.p3c1000.app.utils.ParcelableUtil;

import org.json.JSONObject;

/**
 * Represents information related to the current account.
 */
public final class Accounts {

    private static final String ACCESS_TOKEN = "access_token";

    private static final String LAST_LOGIN_ACCOUNT = "last_login_account";

    private static final String PROFILE = "profile";

    private static final String DEFAULT_ADDRESS = "default_address";

    private static final String TAG = "ACCOUNTS";

    private Accounts() {
    }

    public static String getAccessToken(Context context) {
        return Preferences.getString(context, ACCESS_TOKEN);
    }

    public static Address getDefaultAddress(Context context) {
        byte[] bytes = Preferences.getBytes(context, DEFAULT_ADDRESS);
        // No stored address yields null, unlike getProfile.
        if (bytes == null) return null;
        return ParcelableUtil.unmarshal(bytes, Address.CREATOR);
    }

    public static String getLastLoginAccount(Context context) {
        return Preferences.getString(context, LAST_LOGIN_ACCOUNT);
    }

    public static Profile getProfile(Context context) {
        byte[] bytes = Preferences.getBytes(context, PROFILE);
        // Returns Profile.EMPTY instead of null when nothing has been stored.
        return bytes == null ? Profile.EMPTY : ParcelableUtil.unmarshal(bytes, Profile.CREATOR);
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getAccessToken(context));
    }

    /**
     * Clears only the token and default address; the profile and last login account stay stored.
     */
    public static void logout(Context context) {
        setAccessToken(context, null);
        setDefaultAddress(context, null);
    }

    /**
     * Only accessToken is read from data; a missing key gives an empty string from optString,
     * which leaves isLoggedIn false.
     */
    public static void saveProfile(Context context, JSONObject data) {
        Log.d(TAG, "Access token saved");
        setAccessToken(context, data.optString("accessToken"));
    }

    public static void setAccessToken(Context context, String token) {
        Preferences.set(context, ACCESS_TOKEN, token);
    }

    public static void setDefaultAddress(Context context, Address address) {
        Preferences.set(context, DEFAULT_ADDRESS, address);
    }

    public static void setLastLoginAccount(Context context, String email) {
        Preferences.set(context, LAST_LOGIN_ACCOUNT, email);
    }

    public static void setProfile(Context context, Profile profile) {
        // A null profile is ignored, so this method cannot clear the stored profile.
        if (profile != null) {
            Preferences.set(context, PROFILE, profile);
        }
    }
}

package com.p3c1000.app.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Rules for user input.
 */
public final class Validator {
    /**
     * A mainland mobile number: 11 digits, starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * 6 to 20 characters without spaces.
     */
    private static final Pattern PASSWORD = Pattern.compile("\\S{6,20}");

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    public static boolean isPhone(String s) {
        return s != null && PHONE.matcher(s).matches();
    }
}

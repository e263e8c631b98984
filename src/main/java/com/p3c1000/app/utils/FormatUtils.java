/*
 * Turns raw numbers into display strings: countdown text from milliseconds, dates from Unix
 * seconds, two-decimal prices, masked phone numbers, and localized installment and prepay texts.
 * Date formatters are built on first use and then reused through static fields. The currency
 * helpers drop the locale's symbol by cutting at the first digit.
 */
package com.p3c1000.app.utils;

import android.content.Context;

import com.p3c1000.app.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

public final class FormatUtils {
    private static SimpleDateFormat yyyyMMdd = null;

    private static SimpleDateFormat yyyyMMddHHmm = null;

    private static SimpleDateFormat yyyyMMddHHmmss = null;

    public static String formatCountDownTime(long milliScends) {
        // Truncates to whole seconds, then peels off days, hours and minutes; 3723000 ms gives
        // 3723 s, which prints 01:02:03.
        long o = milliScends / 1000;

        long day = 0;
        if (o >= 86400) {
            day = o / 86400;
            o -= day * 86400;
        }

        long hour = 0;
        if (o >= 3600) {
            hour = o / 3600;
            o -= hour * 3600;
        }

        long minute = 0;
        if (o >= 60) {
            minute = o / 60;
            o -= minute * 60;
        }

        // Negative input skips every branch, so -5000 ms prints 00:00:00.
        long second = Math.max(0, o);

        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    public static String formatDate(long seconds) {
        if (yyyyMMdd == null) {
            yyyyMMdd = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        }

        // Input is in seconds, so it is scaled to milliseconds for Date.
        return yyyyMMdd.format(new Date(seconds * 1000));
    }

    public static String formatDateAndTime(long seconds) {
        if (yyyyMMddHHmmss == null) {
            yyyyMMddHHmmss = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA);
        }

        return yyyyMMddHHmmss.format(new Date(seconds * 1000));
    }

    public static String formatDateWithHourAndMinute(long seconds) {
        if (yyyyMMddHHmm == null) {
            yyyyMMddHHmm = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        }

        return yyyyMMddHHmm.format(new Date(seconds * 1000));
    }

    static String getCurrency(double price) {
        // Same digits as getCurrencyNoSymbol, with the currency sign placed in front.
        return "\u00A5" + getCurrencyNoSymbol(price);
    }

    public static String getCurrencyNoSymbol(double price) {
        final NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.CHINA);
        // With grouping off and exactly two decimals, 1234.5 becomes the symbol followed by
        // 1234.50.
        nf.setGroupingUsed(false);
        nf.setCurrency(Currency.getInstance("CNY"));
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        String price1 = nf.format(price);

        // Cuts off everything before the first digit, which removes the symbol; if there is no
        // digit at all, the result falls back to 0.00.
        if (getNumberStartIndex(price1) != -1) {
            return price1.substring(getNumberStartIndex(price1));
        } else {
            return "0.00";
        }
    }

    public static String getHiddenPhone(String phone) {
        // Keeps characters 0 to 2 and everything from index 7 on, masking indexes 3 to 6, so
        // 12345678901 becomes 123****8901; null or seven characters or fewer comes back unchanged.
        if (phone != null && phone.length() > 7) {
            return phone.substring(0, 3)
                    + "****"
                    + phone.substring(7, phone.length());
        } else {
            return phone;
        }
    }

    public static String getInstallmentFee(Context context, double fee) {
        // Only an exact zero fee gets the no-fee text; Locale.US keeps a dot as the decimal
        // separator in the formatted fee.
        if (fee == 0.0) {
            return context.getString(R.string.no_fee);
        } else {
            return String.format(
                    Locale.US,
                    context.getString(R.string.installment_fee),
                    fee
            );
        }
    }

    static String getInstallmentProgram(Context context, double amount, int period) {
        return String.format(
                Locale.US,
                context.getString(R.string.installment_program),
                getCurrency(amount),
                period
        );
    }

    /**
     * Returns the index of the first ASCII digit, or -1 when there is none.
     */
    private static int getNumberStartIndex(String s) {
        int result = -1;

        final int start = 0;
        final int end = s.length();
        for (int i = start; i < end; i++) {
            final char c = s.charAt(i);
            if ('0' <= c && c <= '9') {
                result = i;
                break;
            }
        }

        return result;
    }

    public static String getPrepay(Context context, double price) {
        return String.format(
                Locale.US,
                context.getString(R.string.prepay),
                getCurrency(price)
        );
    }
}

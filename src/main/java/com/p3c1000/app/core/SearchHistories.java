/*
 * Keeps up to ten distinct search terms, newest first, as one comma-joined string in preferences.
 * add moves a repeated term to the front and drops the oldest when the list is full. get splits
 * the string back into a list.
 */
package com.p3c1000.app.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;

public final class SearchHistories {
    private static final String KEY = "search_histories";
    private static final int MAX_LENGTH = 10;

    /**
     * Example: stored "b,a" with text "a" gives the deque [b] after the removal, then [a, b],
     * which is saved as "a,b".
     */
    public static void add(Context context, String text) {
        String histories = Preferences.getString(context, KEY);
        String[] historyArray;
        if (!TextUtils.isEmpty(histories)) {
            historyArray = TextUtils.split(histories, ",");
        } else {
            historyArray = new String[]{};
        }
        ArrayDeque<String> deque = new ArrayDeque<>(MAX_LENGTH);
        Collections.addAll(deque, historyArray);
        if (deque.contains(text)) {
            deque.remove(text);
        }
        // Only one entry is trimmed, which is enough while the stored list has at most ten
        // entries.
        if (deque.size() == MAX_LENGTH) {
            deque.removeLast();
        }
        deque.addFirst(text);
        Preferences.set(context, KEY, TextUtils.join(",", deque));
    }

    public static void clear(Context context) {
        // Stores an empty string, which get treats as no history.
        Preferences.set(context, KEY, "");
    }

    public static ArrayList<String> get(Context context) {
        String histories = Preferences.getString(context, KEY);
        if (TextUtils.isEmpty(histories)) {
            return new ArrayList<>();
        }
        String[] historyArray = TextUtils.split(histories, ",");
        ArrayList<String> result = new ArrayList<>();
        Collections.addAll(result, historyArray);
        return result;
    }

}

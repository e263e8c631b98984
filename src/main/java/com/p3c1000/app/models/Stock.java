/*
 * Checks a JSON array of per-item stock entries and reports whether every entry has enough stock.
 */
package com.p3c1000.app.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Stock {
    private boolean isEnough;
    private String itemId;

    private Stock(JSONObject json) {
        itemId = json.optString("SkuSysNo");
        // Only an IsEnough of exactly 1 counts; a missing key gives 0 and counts as not enough.
        isEnough = json.optInt("IsEnough") == 1;
    }

    /**
     * Returns true for a null or empty array, since no entry fails.
     */
    public static boolean isAllStockEnough(JSONArray json) {
        List<Stock> stocks = parse(json);
        for (Stock stock : stocks) {
            if (!stock.isEnough) {
                return false;
            }
        }
        return true;
    }

    private static List<Stock> parse(JSONArray json) {
        List<Stock> result = new ArrayList<>();
        if (json == null) return result;

        for (int i = 0; i < json.length(); i++) {
            JSONObject o = json.optJSONObject(i);
            if (o != null) {
                result.add(new Stock(o));
            }
        }
        return result;
    }

}

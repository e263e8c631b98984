/*
 * Turns the "Rows" array of a JSON response into a list of read-only recommendation entries, each
 * holding an image, title, price and item id. A separate no-argument constructor fills in fixed
 * placeholder values instead.
 */
package com.p3c1000.app.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Recommendation {
    private String imageUrl;
    private String itemId;
    private double price;
    private String title;

    /**
     * Placeholder entry for use before real data is loaded; itemId stays null here.
     */
    Recommendation() {
        imageUrl = "https://dummyimage.com/390x390/fff/000.png";
        title = "占位符";
        price = 9.98;
    }

    /**
     * Missing keys do not throw: optString gives empty strings and optDouble gives NaN.
     */
    private Recommendation(JSONObject json) {
        imageUrl = json.optString("MainImgUrl");
        title = json.optString("SkuName");
        price = json.optDouble("SalePrice");
        itemId = json.optString("SkuCode");
    }

    /**
     * Never returns null. A null input or an absent Rows array gives an empty list, and entries
     * that are not objects are skipped.
     */
    public static ArrayList<Recommendation> parse(JSONObject json) {
        ArrayList<Recommendation> result = new ArrayList<>();

        if (json == null) return result;

        JSONArray array = json.optJSONArray("Rows");
        if (array == null) return result;

        for (int i = 0, len = array.length(); i < len; i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                result.add(new Recommendation(o));
            }
        }
        return result;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getItemId() {
        return itemId;
    }

    public double getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }
}

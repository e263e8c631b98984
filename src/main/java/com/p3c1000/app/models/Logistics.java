/*
 * Parses one shipment's tracking data from JSON: the carrier code, number and name, the image URLs
 * of the products in the package, and the tracking log entries, each turned into a LogisticsItem
 * in array order. A null object leaves the strings null and both lists empty.
 */
package com.p3c1000.app.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Logistics {

    private String code;
    private String no;
    private String name;
    /**
     * Both lists start empty, so the getters return an empty list when the JSON has no matching
     * array.
     */
    private List<String> packageImages = new ArrayList<>();
    private List<LogisticsItem> items = new ArrayList<>();

    public Logistics(JSONObject logisticsJsonObject) {
        if (logisticsJsonObject == null) return;

        code = logisticsJsonObject.optString("LogisticsCode");
        no = logisticsJsonObject.optString("LogisticsNo");
        name = logisticsJsonObject.optString("LogisticsName");

        JSONArray imagesJsonArray = logisticsJsonObject.optJSONArray("OrderProductImgList");
        if (imagesJsonArray != null) {
            int imageCount = imagesJsonArray.length();
            for (int i = 0; i < imageCount; i++) {
                // Entries are copied as strings without filtering, so an empty entry still adds an
                // element.
                packageImages.add(imagesJsonArray.optString(i));
            }
        }

        JSONArray itemJsonObjects = logisticsJsonObject.optJSONArray("LogisticLogs");
        if (itemJsonObjects != null) {
            int itemCount = itemJsonObjects.length();
            for (int i = 0; i < itemCount; i++) {
                // optJSONObject gives null for an entry that is not an object, and LogisticsItem
                // then keeps its defaults, so every array slot yields one item.
                items.add(new LogisticsItem(itemJsonObjects.optJSONObject(i)));
            }
        }
    }

    public String getCode() {
        return code;
    }

    public List<LogisticsItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public List<String> getPackageImages() {
        return packageImages;
    }
}

/*
 * Wraps one page of an order list response: the Rows array becomes Order objects via Order.parse,
 * and pageIndex keeps the response's PageCount value.
 */
package com.p3c1000.app.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Orders {
    public static final int TYPE_ALL         =  1;
    public static final int TYPE_UNPAID      =  2;
    public static final int TYPE_UNRECEIPTED =  3;

    private List<Order> orders = new ArrayList<>();
    private int pageIndex;

    public Orders(JSONObject json) {
        // A null response leaves an empty list and pageIndex 0.
        if (json == null) {
            return;
        }

        this.pageIndex = json.optInt("PageCount");
        this.orders.addAll(Order.parse(json.optJSONArray("Rows")));
    }

    public List<Order> getOrders() {
        return orders;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}

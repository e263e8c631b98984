/*
 * Builds a browsing-history list from server JSON, with day headers placed between the items. Each
 * entry is first built as a FavoriteItem to read its creation time, then wrapped as a BrowsedItem
 * from the same builder. One header is added for each of today, yesterday and earlier, just before
 * the first item that falls in that range. The headers group the items correctly only when the
 * input is newest first.
 */
package com.p3c1000.app.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrowsedItem extends FavoriteItem implements BrowsedItemInterface {
    private BrowsedItem(Builder builder) {
        super(builder);
    }

    /**
     * Null input gives an empty list.
     */
    public static ArrayList<BrowsedItemInterface> parseWithSection(JSONArray items) {
        if (items == null) {
            return new ArrayList<>();
        }
        ArrayList<BrowsedItemInterface> browsedItems = new ArrayList<>();
        boolean isTodayAdded = false;
        boolean isYesterdayAdded = false;
        boolean isPreviousDayAdded = false;
        for (int i = 0; i < items.length(); ++i) {
            JSONObject item = items.optJSONObject(i);

            // AddDate is read as seconds and scaled by 1000L, so the product is computed as a
            // long. For example, 1500000000 seconds becomes 1500000000000 milliseconds.
            Builder builder = FavoriteItem.newBuilder()
                    .autoId(item.optString("SysNo"))
                    .id(item.optString("SkuSysNo"))
                    .name(item.optString("ProductName"))
                    .image(item.optString("MainImgUrl"))
                    .price(item.optDouble("SalePrice"))
                    .giftCount(item.optInt("GiftNum"))
                    .outOfStock(item.optInt("Stock") == 0)
                    .onShelf(item.optInt("Status") == 1)
                    .createdTimeInMillis(item.optInt("AddDate") * 1000L);
            // canBeSold is set only when IsSale is 1, otherwise the builder keeps its default.
            // IsSale 1 with SaleStatus 0 gives true.
            if (item.optInt("IsSale") == 1) {
                builder.canBeSold(item.optInt("SaleStatus") == 0);
            }
            FavoriteItem favoriteItem = builder.build();
            // Insert one section header before the first item of each day group
            if (BrowsedItemSection.isToday(favoriteItem.getCreatedTimeInMillis()) && !isTodayAdded) {
                browsedItems.add(new BrowsedItemSection(favoriteItem.getCreatedTimeInMillis()));
                isTodayAdded = true;
            }

            if (BrowsedItemSection.isYesterday(favoriteItem.getCreatedTimeInMillis()) && !isYesterdayAdded) {
                browsedItems.add(new BrowsedItemSection(favoriteItem.getCreatedTimeInMillis()));
                isYesterdayAdded = true;
            }
            if (BrowsedItemSection.isBeforeYesterday(favoriteItem.getCreatedTimeInMillis()) && !isPreviousDayAdded) {
                browsedItems.add(new BrowsedItemSection(favoriteItem.getCreatedTimeInMillis()));
                isPreviousDayAdded = true;
            }

            // A second object is built from the same builder. The FavoriteItem above is used only
            // to read the creation time.
            browsedItems.add(new BrowsedItem(builder));
        }
        return browsedItems;
    }
}

/*
 * Carries what is to be shared in one of three shapes, chosen by the static factories. Each
 * factory sets the type constant and only the fields that its kind uses.
 */
package com.p3c1000.app.models;

import android.graphics.Bitmap;

/**
 * Data for sharing: an item detail, a screen shot, or custom title, description and url.
 */
public class ShareContent {
    public static final int TYPE_CUSTOM = 3;
    public static final int TYPE_ITEM_DETAIL = 1;
    public static final int TYPE_SCREEN_SHOT = 2;
    private Bitmap bitmap;
    private String description;
    private ItemDetail itemDetail;
    private String title;
    /**
     * This is only the initial value, since every factory overwrites it.
     */
    private int type = TYPE_ITEM_DETAIL;
    private String url;

    /**
     * Bitmap and itemDetail stay null, so readers should branch on getType before calling the
     * matching getters.
     */
    public static ShareContent newCustomData(String title, String description, String url) {
        ShareContent content = new ShareContent();
        content.type = TYPE_CUSTOM;
        content.title = title;
        content.description = description;
        content.url = url;
        return content;
    }

    /**
     * Title, description, url and bitmap all stay null for this kind.
     */
    public static ShareContent newItemDetail(ItemDetail itemDetail) {
        ShareContent content = new ShareContent();
        content.type = TYPE_ITEM_DETAIL;
        content.itemDetail = itemDetail;
        return content;
    }

    /**
     * Only the bitmap is set; the text fields and itemDetail stay null.
     */
    public static ShareContent newScreenShot(Bitmap bitmap) {
        ShareContent content = new ShareContent();
        content.type = TYPE_SCREEN_SHOT;
        content.bitmap = bitmap;
        return content;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getDescription() {
        return description;
    }

    public ItemDetail getItemDetail() {
        return itemDetail;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}

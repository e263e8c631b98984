/*
 * Fixed web addresses for the app's help pages and item links. The prefix constants end in a query
 * parameter or a path separator, so the product value is appended directly.
 */
package com.p3c1000.app.core;

/**
 * Uri constants.
 */
public final class Uris {
    public static final String ABOUT = "https://h5.shop.example/H5/About/App";
    public static final String ABOUT_SHARE = "https://h5.shop.example/H5/Help/AppDownload";
    public static final String EULA = "https://h5.shop.example/H5/About/RegistrationAgreement";
    public static final String H5_ITEM_DETAIL_PREFIX
            = "https://h5.shop.example/H5/Product/SharedProductDetail?productSkuNo=";
    public static final String JISHA = "https://h5.shop.example/H5/About/JiSha";
    public static final String ITEM_URI_PREFIX = "http://shop.example/product/details/";
    public static final String REPAIR = "https://m.shop.example/Repair/";

    private Uris() {
    }
}

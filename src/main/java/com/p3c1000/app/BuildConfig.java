package com.p3c1000.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.p3c1000.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Product";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.2.0";
  public static final String ACCESSORIES_RECOMMEND_CATEGORY_ID = "196412869540843520";
  public static final String APP_STORE_PACKAGE = "com.p3c1000.app";
  public static final String BRAND_MOBILE_CATEGORY_ID = "198132422444584960";
  public static final String HOST = "https://api.shop.example";
  public static final String HOST_H5 = "https://h5.shop.example";
  public static final String HOST_REPAIR = "https://m.shop.example/Repair/";
  public static final String INTELLIGENT_HARDWARE_CATEGORY_ID = "196406321317941248";
}

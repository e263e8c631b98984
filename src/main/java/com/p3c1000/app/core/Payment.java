/*
 * Integer codes for the two payment channels, Alipay and WeChat.
 */
package com.p3c1000.app.core;

public class Payment {
    public static final int ALIPAY = 11;
    public static final int WECHAT = 33;
}

/*
 * Integer codes that tell the server why a verification code is requested, from registration to
 * WeChat binding.
 */
package com.p3c1000.app.core;

public final class VerificationCode {
    public static final int TYPE_REGISTER = 0;
    public static final int TYPE_RESET_PASSWORD = 1;
    public static final int TYPE_MODIFY_PASSWORD = 2;
    public static final int TYPE_LOGIN = 4;
    public static final int TYPE_BIND_WECHAT = 5;
}

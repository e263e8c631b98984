/*
 * Stand-in for the WeChat app behind the WeChat SDK (com.tencent.mm.sdk, not served). It plays
 * WeChat's part: a sign-in request comes back to the app's wxapi.WXEntryActivity with a code
 * "<openid>.<random>" (the openid is the same on this device); a pay request comes back to
 * wxapi.WXPayEntryActivity unpaid (cancelled by the user); a share is accepted.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.security.SecureRandom;

/**
 * Answers SDK requests itself, unlike the WeChat SDK, which passes them to the WeChat app: a
 * sign-in succeeds at once, a payment comes back cancelled by the user, and other requests get no
 * answer.
 */
public class WechatStandIn implements IWXAPI {

    public static final String OPEN_ID = "wx-openid-1";

    private static final SecureRandom random = new SecureRandom();
    private final Context context;

    WechatStandIn(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true here, unlike the SDK, which checks whether WeChat is actually installed.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!req.checkArgs()) {
            return false;
        }
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = OPEN_ID + "." + Long.toHexString(random.nextLong());
                answer(resp, "WXEntryActivity");
                break;
            }
            case ConstantsAPI.COMMAND_PAY_BY_WX: {
                PayResp resp = new PayResp();
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                answer(resp, "WXPayEntryActivity");
                break;
            }
        }
        return true;
    }

    private void answer(BaseResp resp, String activity) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent()
                .setClassName(context, context.getPackageName() + ".wxapi." + activity)
                .putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return false;
        }
        BaseResp resp;
        switch (extras.getInt("wechat.type")) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp();
                break;
            default:
                return false;
        }
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
    }
}

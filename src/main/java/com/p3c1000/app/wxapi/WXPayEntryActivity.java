/*
 * Receives WeChat's answer to a payment request (the WeChat SDK convention names this activity)
 * and hands it to the cashier as a local broadcast of Intents.ACTION_WECHAT_PAY_RESULT carrying a
 * WechatResult.
 */
package com.p3c1000.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.p3c1000.app.activities.pay.WechatResult;
import com.p3c1000.app.core.Intents;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String EXTRA_WECHAT_RESULT = "extra_wechat_result";

    // Set by the cashier before it sends a pay request.
    public static String wechatAppId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, wechatAppId).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Intents.ACTION_WECHAT_PAY_RESULT)
                    .putExtra(EXTRA_WECHAT_RESULT, new WechatResult(resp.errCode)));
        }
        finish();
    }
}

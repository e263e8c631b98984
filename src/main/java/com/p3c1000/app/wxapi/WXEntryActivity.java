/*
 * The screen WeChat answers a sign-in request to. Every answer is announced with
 * ACTION_WECHAT_RESPONSE_RECEIVED, which closes the waiting dialogs. An accepted sign-in hands its
 * code to the shop server: signed in, that binds WeChat to the account; signed out, it logs in
 * when WeChat is bound to an account, else BindWechatAccountActivity links a phone to it. Both
 * successes are announced with ACTION_WECHAT_ACCOUNT_BOUND.
 */
package com.p3c1000.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.p3c1000.app.activities.loginflow.BindWechatAccountActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.core.Intents;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set by the screens that send the sign-in request, before they send it.
     */
    public static String wechatAppId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WXAPIFactory.createWXAPI(this, wechatAppId).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Intents.ACTION_WECHAT_RESPONSE_RECEIVED));
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            Requests.loginByWechat(Accounts.getAccessToken(this), ((SendAuth.Resp) resp).code,
                    this::onWechatLoginResponse, this::onWechatLoginError);
        } else {
            finish();
        }
    }

    void onWechatLoginResponse(JSONObject response) {
        ResponseParser parser = new ResponseParser(response);
        if (parser.isOk()) {
            JSONObject data = parser.getData();
            if (data.optBoolean("HasBind")) {
                if (!Accounts.isLoggedIn(this)) {
                    Accounts.saveProfile(this, data);
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Intents.ACTION_WECHAT_ACCOUNT_BOUND));
            } else {
                Intent intent = new Intent(this, BindWechatAccountActivity.class);
                intent.putExtra(BindWechatAccountActivity.EXTRA_BOUND_INFO, data.toString());
                startActivity(intent);
            }
        } else {
            Toasts.showError(this, parser.getErrorCode());
        }
        finish();
    }

    void onWechatLoginError(VolleyError error) {
        Toasts.showNetworkError(this, error);
        finish();
    }
}

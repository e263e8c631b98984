/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): WeChat's answer to a request, carried
 * back to the app's entry activity in the extras of an intent.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wechat.type", getType());
        bundle.putInt("wechat.errCode", errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wechat.errCode");
    }
}

package com.p3c1000.app.utils;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Volley listener that holds the request's arguments so the response can be routed back to
 * HotWordsManager.
 */
final class HotWordsResponseListener implements Response.Listener {
    private final Object keyword;
    private final Object manager;
    private final Object listener;
    private final Object errorListener;
    private final Object context;
    private final boolean flag;

    private final void invoke(Object obj) {
        ((HotWordsManager) this.manager)._lambda$_com_p3c1000_app_utils_HotWordsManager_lambda$1(this.flag, (String) this.keyword, (Response.Listener) this.listener, (Response.ErrorListener) this.errorListener, (Context) this.context, (JSONObject) obj);
    }

    /**
     * Argument order differs from the field order: flag first, then manager, keyword, listener,
     * error listener, context.
     */
    public HotWordsResponseListener(boolean z, Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        this.flag = z;
        this.manager = obj;
        this.keyword = obj2;
        this.listener = obj3;
        this.errorListener = obj4;
        this.context = obj5;
    }

    @Override
    public final void onResponse(Object obj) {
        invoke(obj);
    }
}

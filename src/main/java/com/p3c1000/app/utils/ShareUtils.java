/*
 * Sends one web-page message through the WeChat SDK. It first checks that WeChat is installed,
 * then builds the page, title and description from the content type, then picks the chat or
 * Moments scene from the share item. The app id is read from WXEntryActivity.wechatAppId at each
 * share.
 */
package com.p3c1000.app.utils;

import android.app.Activity;

import com.p3c1000.app.R;
import com.p3c1000.app.core.Uris;
import com.p3c1000.app.models.ItemDetail;
import com.p3c1000.app.models.ShareContent;
import com.p3c1000.app.models.ShareItem;
import com.p3c1000.app.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a web page to a WeChat chat or to Moments: an item detail as its H5 page, custom content
 * as its own url.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    public static void share(Activity activity, ShareItem shareItem, ShareContent content) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WXEntryActivity.wechatAppId);
        // Without the app, a toast is shown and nothing is sent.
        if (!api.isWXAppInstalled()) {
            Toasts.show(activity, R.string.wechat_is_needed);
            return;
        }
        WXMediaMessage message;
        if (content.getType() == ShareContent.TYPE_ITEM_DETAIL) {
            ItemDetail itemDetail = content.getItemDetail();
            message = new WXMediaMessage(new WXWebpageObject(Uris.H5_ITEM_DETAIL_PREFIX + itemDetail.getId()));
            message.title = itemDetail.getName();
            message.description = itemDetail.getDescription();
        } else {
            message = new WXMediaMessage(new WXWebpageObject(content.getUrl()));
            message.title = content.getTitle();
            message.description = content.getDescription();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time serves as the transaction id that tells this request apart.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Only WECHAT_MOMENTS goes to the timeline; any other share item id goes to a chat
        // session.
        req.scene = shareItem.getId() == ShareItem.WECHAT_MOMENTS
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}

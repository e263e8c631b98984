package com.p3c1000.app.activities.common;

import android.content.DialogInterface;

import com.p3c1000.app.models.ShareContent;
import com.p3c1000.app.models.ShareItem;
import com.p3c1000.app.views.ShareDialog;

/**
 * Holds both the activity and the ShareDialog that raised the event, since onShare itself does not
 * carry the ShareDialog.
 */
final class WebViewActivityShareListener implements ShareDialog.OnShareListener {
    private final Object delegate;
    private final Object receiver;

    /**
     * delegate must be a WebViewActivity and receiver the ShareDialog, otherwise the casts in
     * onShare throw.
     */
    public WebViewActivityShareListener(Object delegate, Object receiver) {
        this.delegate = delegate;
        this.receiver = receiver;
    }

    @Override
    public final void onShare(DialogInterface dialog, ShareItem item, ShareContent content) {
        ((WebViewActivity) this.delegate).onShareSelected((ShareDialog) this.receiver, dialog, item, content);
    }
}

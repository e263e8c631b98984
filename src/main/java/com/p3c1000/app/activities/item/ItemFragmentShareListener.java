package com.p3c1000.app.activities.item;

import android.content.DialogInterface;

import com.p3c1000.app.models.ShareContent;
import com.p3c1000.app.models.ShareItem;
import com.p3c1000.app.views.ShareDialog;

/**
 * Passes both the stored ShareDialog and the callback's DialogInterface, so the handler has the
 * typed dialog as well as the callback interface.
 */
final class ItemFragmentShareListener implements ShareDialog.OnShareListener {

    private final Object target;

    private final Object shareDialog;

    public ItemFragmentShareListener(Object target, Object shareDialog) {
        this.target = target;
        this.shareDialog = shareDialog;
    }

    @Override
    public final void onShare(DialogInterface dialog, ShareItem item, ShareContent content) {
        ((ItemFragment)target)._lambda$_com_p3c1000_app_activities_item_ItemFragment_lambda$15((ShareDialog)shareDialog, dialog, item, content);
    }
}

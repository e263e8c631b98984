/*
 * A bottom dialog that shows share targets in a two-column grid. Tapping a target passes this
 * dialog, that target and the stored ShareContent to the registered listener. The dialog does not
 * dismiss itself on a share, so the listener decides that; the close button dismisses it. The
 * content is read at click time, so setShareContent must run before a tap.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.p3c1000.app.R;
import com.p3c1000.app.adapters.ShareItemsAdapter;
import com.p3c1000.app.models.ShareContent;
import com.p3c1000.app.models.ShareItem;

public class ShareDialog extends BottomFullWidthDialog {
    public interface OnShareListener {
        void onShare(DialogInterface dialog, ShareItem shareItem, ShareContent shareContent);
    }

    private OnShareListener onShareListener;
    private ShareContent shareContent;

    public ShareDialog(Context context) {
        super(context, 0.27286357f);
    }

    private void notifyShare(DialogInterface dialog, ShareItem shareItem, ShareContent shareContent) {
        if (onShareListener != null) {
            onShareListener.onShare(dialog, shareItem, shareContent);
        }
    }

    void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Positions without an item are ignored, so the listener never receives a null target.
     */
    void onShareItemClick(ShareItemsAdapter adapter, View view, int position) {
        ShareItem shareItem = adapter.getItem(position);
        if (shareItem == null) {
            return;
        }

        // The dialog is passed as a DialogInterface, so the listener can dismiss it after sharing.
        notifyShare(this, shareItem, shareContent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);

        findViewById(R.id.close).setOnClickListener(this::onCloseClick);

        RecyclerView shareItemsLayout = (RecyclerView) findViewById(R.id.share_items_layout);
        ShareItemsAdapter adapter = new ShareItemsAdapter(getContext(), ShareItem.getShareItems());
        // The lambda captures the adapter so the click handler can look up the tapped item by
        // position.
        adapter.setOnItemClickListener((view, position) -> onShareItemClick(adapter, view, position));
        shareItemsLayout.setAdapter(adapter);
        // A span count of 2 lays the targets out two per row.
        shareItemsLayout.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }
}

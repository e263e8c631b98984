/*
 * A web page screen built on WebViewActivity that adds a share action to the toolbar. open()
 * passes the title and URL as the "extra_title" and "extra_uri" extras. Tapping share fills a
 * ShareDialog with the app name, the share description and a fixed download-page URL. Choosing a
 * target hands the content to ShareUtils and then dismisses the dialog.
 */
package com.p3c1000.app.activities.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.WebViewActivity;
import com.p3c1000.app.models.ShareContent;
import com.p3c1000.app.models.ShareItem;
import com.p3c1000.app.utils.ShareUtils;
import com.p3c1000.app.views.ShareDialog;

public class AboutActivity extends WebViewActivity {
    public static void open(Context context, String title, String url) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_uri", url);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_action, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The braces scope this case's locals. Returning true marks the item as handled, so
            // super is not called for it.
            case R.id.share: {
                final ShareDialog dialog = new ShareDialog(this);
                String url = "https://h5.shop.example/H5/Help/QjwDownload";
                ShareContent content = ShareContent.newCustomData(getString(R.string.app_name),
                        getString(R.string.share_description),
                        url);

                dialog.setShareContent(content);

                // The lambda captures the dialog so that onShareSelected can dismiss it once the
                // share has been sent.
                dialog.setOnShareListener((dialogInterface, shareItem, shareContent) ->
                        onShareSelected(dialog, dialogInterface, shareItem, shareContent));
                dialog.show();
            }
            return true;
        }

        // Every item other than share is left to the superclass.
        return super.onOptionsItemSelected(item);
    }

    void onShareSelected(ShareDialog dialog, DialogInterface view, ShareItem shareItem,
                         ShareContent shareContent) {
        ShareUtils.share(this, shareItem, shareContent);
        dialog.dismiss();
    }
}

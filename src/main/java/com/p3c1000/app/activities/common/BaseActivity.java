/*
 * Common base for activities. It locks portrait orientation, keeps the font scale at 1, reports
 * resume and pause to Umeng's MobclickAgent, offers two lazily built progress dialogs, and passes
 * every tag registered through cancelOnDestroy to RequestManager.cancel in onDestroy.
 */
package com.p3c1000.app.activities.common;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.p3c1000.app.network.RequestManager;
import com.p3c1000.app.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    private Dialog cancelableLoadingDialog;
    private Dialog loadingDialog;
    /**
     * Tags build up over the activity's whole life and nothing removes them, so tags of finished
     * requests are passed to cancel as well.
     */
    private List<Object> networkRequestTaskTags = new ArrayList<>();

    private void cancelAllNetworkRequestTask() {
        for (Object task : networkRequestTaskTags) {
            RequestManager.cancel(task);
        }
    }

    public void cancelOnDestroy(Object tag) {
        networkRequestTaskTags.add(tag);
    }

    protected void hideCancelableLoadingDialog() {
        if (null != cancelableLoadingDialog) {
            cancelableLoadingDialog.dismiss();
        }
    }

    public void hideLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The scale is reapplied after every configuration change, as well as in onCreate, so a
        // scale of 1 holds throughout.
        ViewUtils.fixFontScale(this, 1);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewUtils.fixFontScale(this, 1);
    }

    @Override
    protected void onDestroy() {
        cancelAllNetworkRequestTask();
        super.onDestroy();
    }

    /** Up closes the screen, as Back does, where a screen shows it and does not handle it. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so the analytics agent sees each foreground period.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void showCancelableLoadingDialog() {
        // Built on the first show and reused after that; the matching hide method does nothing if
        // the dialog was never created.
        if (null == cancelableLoadingDialog) {
            cancelableLoadingDialog = ViewUtils.newProgressDialog(this, true);
        }
        cancelableLoadingDialog.show();
    }

    public void showLoadingDialog() {
        if (null == loadingDialog) {
            loadingDialog = ViewUtils.newProgressDialog(this, false);
        }
        loadingDialog.show();
    }
}

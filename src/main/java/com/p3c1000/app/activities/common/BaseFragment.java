/*
 * Fragment counterpart of BaseActivity. It has the same lazily built progress dialogs, tagged
 * request cancellation and a font scale held at 1, and it uses the host activity as context. It
 * does not lock orientation or report to analytics, and it cancels requests when its view is
 * destroyed rather than when the fragment is destroyed.
 */
package com.p3c1000.app.activities.common;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.p3c1000.app.network.RequestManager;
import com.p3c1000.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {
    private Dialog cancelableLoadingDialog;
    private Dialog loadingDialog;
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

    protected void hideLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewUtils.fixFontScale(getActivity(), 1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.fixFontScale(getActivity(), 1);
    }

    @Override
    public void onDestroyView() {
        // Cancelling here ties requests to the view's life, so a fragment kept without its view
        // also stops its requests. The list is never cleared, so each later view teardown cancels
        // earlier tags again.
        cancelAllNetworkRequestTask();
        super.onDestroyView();
    }

    protected void showCancelableLoadingDialog() {
        if (null == cancelableLoadingDialog) {
            cancelableLoadingDialog = ViewUtils.newProgressDialog(getActivity(), true);
        }
        cancelableLoadingDialog.show();
    }

    protected void showLoadingDialog() {
        if (null == loadingDialog) {
            loadingDialog = ViewUtils.newProgressDialog(getActivity(), false);
        }
        loadingDialog.show();
    }
}

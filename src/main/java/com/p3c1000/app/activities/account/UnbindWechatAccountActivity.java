/*
 * Shows the current WeChat nickname and, after a confirmation dialog, asks the server to unbind
 * the WeChat account using the stored access token. On success the locally cached profile is
 * updated to match and the screen finishes with RESULT_OK so the caller can refresh. On failure it
 * stays open and shows an error toast.
 */
package com.p3c1000.app.activities.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.Profile;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;

public class UnbindWechatAccountActivity extends BaseActivity {
    void confirm() {
        ViewUtils.newConfirmDialog(
            this,
            R.string.tip_unbind_wechat,
            R.string.confirm_unbind,
            R.string.cancel,
            (dialog, which) -> unbind()
        ).show();
    }

    void unbind() {
        // The loading dialog stays up until one of the two callbacks hides it, so it covers the
        // whole request.
        showLoadingDialog();
        Requests.unbindWechatAccount(
            Accounts.getAccessToken(this),
            response -> {
                hideLoadingDialog();

                ResponseParser parser = new ResponseParser(response);
                if (parser.isOk()) {
                    // Clears the nickname and the bound flag in the cached profile and saves the
                    // profile back, so later reads of Accounts.getProfile see the unbound state
                    // without a refetch.
                    Profile profile = Accounts.getProfile(this);
                    profile.setWechatNick("");
                    profile.setWechatBound(false);
                    Accounts.setProfile(this, profile);

                    // RESULT_OK tells the starting activity that the binding changed.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toasts.showError(this, parser.getErrorCode());
                }
            },
            error -> {
                hideLoadingDialog();
                Toasts.showNetworkError(this, error);
            }
        );
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_wechat);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Profile profile = Accounts.getProfile(this);
        ((TextView) findViewById(R.id.name)).setText(profile.getWechatNick());

        findViewById(R.id.unbind).setOnClickListener(v -> confirm());
    }
}

/*
 * Runs the phone-and-password sign-in screen and links to password recovery, SMS sign-in,
 * registration and WeChat sign-in. A password login checks the input, remembers the account, sends
 * the request, saves the returned profile and closes the host activity. WeChat sign-in first asks
 * the server for the app key, stores it on WXEntryActivity and sends an auth request through the
 * WeChat SDK. The loading dialog opened for WeChat stays up until a local broadcast reports that a
 * WeChat response arrived. The receiver is registered in onCreateView and unregistered in
 * onDestroy. The recovery and SMS screens close the host when they return RESULT_OK.
 */
package com.p3c1000.app.activities.loginflow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseFragment;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.Validator;
import com.p3c1000.app.views.SimpleTextWatcher;
import com.p3c1000.app.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {
    /**
     * These request codes tell onActivityResult which child screen is answering, and both lead to
     * finishing the host activity.
     */
    private static final int REQUEST_RETRIEVE_PASSWORD = 1;
    private static final int REQUEST_SMS_LOGIN = 2;

    EditText accountEditText;
    EditText pwdEditText;
    Button loginButton;


    /**
     * 微信登录
     */
    void getWechatAppId() {
        // The dialog is hidden here only on failure. On the success path it stays open until the
        // broadcast receiver sees the WeChat response action.
        showLoadingDialog();
        Requests.getWechatAppId(response -> {
            ResponseParser rp = new ResponseParser(response);
            if (rp.isOk()) {
                JSONArray jsonArray = rp.getDataArray();
                // Only the first element of the data array is used. A missing or empty array is
                // reported as service unavailable.
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject wechat = jsonArray.optJSONObject(0);
                    String appKey = wechat.optString("ExternalPlatformAppKey");
                    loginWithWechat(appKey);
                } else {
                    hideLoadingDialog();
                    Toasts.show(getActivity(), R.string.service_not_available);
                }
            } else {
                hideLoadingDialog();
                Toasts.showError(getActivity(), rp.getErrorCode());
            }
        }, error -> {
            hideLoadingDialog();
            Toasts.showNetworkError(getActivity(), error);
        });
    }

    void login() {
        // Both fields are trimmed before validation, so leading or trailing spaces never count
        // toward the phone or password checks.
        String account = accountEditText.getText().toString().trim();
        String password = pwdEditText.getText().toString().trim();
        if (!Validator.isPhone(account)) {
            Toasts.show(getActivity(), R.string.please_input_valid_phone);
            return;
        }
        if (!Validator.isPassword(password)) {
            Toasts.show(getActivity(), R.string.password_constrain);
            return;
        }
        // 记住最后一次登录的帐号
        Accounts.setLastLoginAccount(getActivity(), account);
        // Disabling the button blocks duplicate submissions while the request is in flight, and
        // both callbacks re-enable it.
        loginButton.setEnabled(false);
        Requests.login(account, password, response -> {
            loginButton.setEnabled(true);
            ResponseParser rp = new ResponseParser(response);
            if (rp.isOk()) {
                JSONObject profile = rp.getData();
                Accounts.saveProfile(getActivity(), profile);
                // The host activity closes with a slide-out-to-bottom exit animation.
                // overridePendingTransition must follow finish for this exit animation to apply.
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.dialog_slide_out_to_bottom);
            } else {
                Toasts.showError(getActivity(), rp.getErrorCode());
            }
        }, error -> {
            loginButton.setEnabled(true);
            Toasts.showNetworkError(getActivity(), error);
        });
    }

    private void loginWithWechat(String appId) {
        // Storing the id in this static field lets WXEntryActivity use the same app id when it
        // handles the response.
        WXEntryActivity.wechatAppId = appId;
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appId);
        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The auth request is sent only if checkArgs accepts it, and otherwise nothing is
            // sent.
            boolean b = req.checkArgs();
            if (b) api.sendReq(req);
        } else {
            Toasts.show(getActivity(), R.string.wechat_is_needed);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK acts, so a cancelled child screen leaves the user on this form.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_RETRIEVE_PASSWORD || requestCode == REQUEST_SMS_LOGIN) {
                getActivity().finish();
            }
        }
    }

    /**
     * The host implements this to switch to the registration screen, because this fragment does
     * not navigate there itself.
     */
    interface OnRegisterClickedListener {
        void onRegisterClicked();
    }

    /**
     * Nullable; while unset, taps on the register link do nothing.
     */
    OnRegisterClickedListener listener;

    public void setOnRegisterClickedListener(OnRegisterClickedListener l) {
        this.listener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        accountEditText = (EditText) root.findViewById(R.id.account);
        pwdEditText = (EditText) root.findViewById(R.id.password);
        loginButton = (Button) root.findViewById(R.id.login);
        // The two watchers together enable the login button only while both fields are non-empty.
        // Each checks its own Editable plus the other field.
        accountEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                loginButton.setEnabled(s.length() > 0 && pwdEditText.getEditableText().length() > 0);
            }
        });
        pwdEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                loginButton.setEnabled(s.length() > 0 && accountEditText.getEditableText().length() > 0);
            }
        });
        loginButton.setOnClickListener(v -> login());
        // The button starts disabled. When setDefaultPhone fills the account, the watcher fires,
        // but the password is still empty, so the button stays disabled.
        loginButton.setEnabled(false);
        View retrievePasswordView = root.findViewById(R.id.retrieve_password);
        retrievePasswordView.setOnClickListener(v -> {
            Intent i = new Intent(getActivity(), RetrievePasswordActivity.class);
            startActivityForResult(i, REQUEST_RETRIEVE_PASSWORD);
        });

        View registerView = root.findViewById(R.id.register);
        registerView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRegisterClicked();
            }
        });

        View smsLoginView = root.findViewById(R.id.sms_login);
        smsLoginView.setOnClickListener(v -> {
            Intent i = new Intent(getActivity(), SmsLoginActivity.class);
            startActivityForResult(i, REQUEST_SMS_LOGIN);
        });

        View wechatLoginView = root.findViewById(R.id.wechat_login);
        wechatLoginView.setOnClickListener(v -> {
            getWechatAppId();
        });

        // This runs after the watchers are attached, so the prefilled account passes through the
        // enable check.
        setDefaultPhone();

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter("com.p3c1000.app.ACTION_WECHAT_RESPONSE_RECEIVED");
        // Must stay paired with the unregister call in onDestroy so the receiver does not outlive
        // the fragment.
        lbm.registerReceiver(receiver, filter);

        return root;
    }

    /**
     * Reacts only to the WeChat-response action, closing the loading dialog that getWechatAppId
     * opened.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("com.p3c1000.app.ACTION_WECHAT_RESPONSE_RECEIVED".equals(action)) {
                hideLoadingDialog();
            }
        }
    };

    @Override
    public void onDestroy() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        lbm.unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * Does nothing before the view exists, since accountEditText is still null, or when no account
     * was stored. Otherwise it fills the phone and moves focus to the password field.
     */
    public void setDefaultPhone() {
        String lastLoginAccount = Accounts.getLastLoginAccount(getActivity());
        if (accountEditText != null && !TextUtils.isEmpty(lastLoginAccount)) {
            accountEditText.setText(lastLoginAccount);
            pwdEditText.requestFocus();
        }
    }
}

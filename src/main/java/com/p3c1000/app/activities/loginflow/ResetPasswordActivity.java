/*
 * Completes password recovery: it takes the phone and verification code from the intent, sends a
 * new password, then signs in with it automatically. After a successful reset it remembers the
 * phone and sets RESULT_OK before auto-login starts. If auto-login succeeds, the profile is saved
 * and the activity finishes. If auto-login fails, the login screen is opened instead.
 */
package com.p3c1000.app.activities.loginflow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.core.Intents;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.Validator;
import com.p3c1000.app.views.SimpleTextWatcher;

import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity {
    /**
     * Both extras must be present, and onCreate throws otherwise.
     */
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_VERIFICATION_CODE = "extra_verification_code";

    private String phone;
    private String code;
    private EditText passwordEditText;
    private Button doneButton;

    /**
     * Both failure branches open the login screen instead of showing an error, and this activity
     * does not finish itself in those branches.
     */
    private void autoLogin(Context context, String phone, String password) {
        Requests.login(phone, password, response -> {
            ResponseParser rp = new ResponseParser(response);
            if (rp.isOk()) {
                JSONObject profile = rp.getData();
                Accounts.saveProfile(this, profile);
                finish();
            } else {
                Intents.startLoginActivity(this);
            }
        }, error -> {
            Intents.startLoginActivity(this);
        });
    }

    void setPassword() {
        // The trimmed value is what gets validated, sent in the reset, and used for auto-login.
        String pwd = passwordEditText.getText().toString().trim();
        if (!Validator.isPassword(pwd)) {
            Toasts.show(this, R.string.password_constrain);
            return;
        }
        doneButton.setEnabled(false);
        Requests.resetPassword(phone, pwd, code, response -> {
            doneButton.setEnabled(true);
            ResponseParser rp = new ResponseParser(response);
            if (rp.isOk()) {
                // Saving the phone as the last login account lets LoginFragment prefill it later.
                Accounts.setLastLoginAccount(this, phone);
                // The result is set before auto-login runs, so the caller gets RESULT_OK even if
                // that login fails.
                setResult(Activity.RESULT_OK);
                // 自动登录
                autoLogin(this, phone, pwd);
            } else {
                Toasts.showError(this, rp.getErrorCode());
            }
        }, error -> {
            doneButton.setEnabled(true);
            Toasts.showNetworkError(this, error);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast, before any layout, when either required extra is missing.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PHONE) || !getIntent().hasExtra(EXTRA_VERIFICATION_CODE)) {
            throw new IllegalArgumentException("extra_phone and extra_verification_code are required");
        }
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        code = getIntent().getStringExtra(EXTRA_VERIFICATION_CODE);

        setContentView(R.layout.activity_reset_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.activity_background));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        passwordEditText = (EditText) findViewById(R.id.password);
        doneButton = (Button) findViewById(R.id.done);

        // Starts disabled. The watcher below enables it on any non-empty text, and the password
        // rules are only checked on tap.
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(v -> setPassword());
        passwordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                doneButton.setEnabled(s.length() > 0);
            }
        });
    }
}

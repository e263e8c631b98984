/*
 * Last step of registration or reset: it takes a phone and a verified code from its extras and
 * lets the user choose a password. The password is validated, then sent with the phone and code
 * through Requests.register. On success, the phone is stored as the last login account, RESULT_OK
 * is set, and a login is attempted with the same credentials. A successful login saves the profile
 * and closes the screen. A failed login or a network error opens the login screen instead.
 */
package com.p3c1000.app.activities.loginflow;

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

public class SetPasswordActivity extends BaseActivity {
    /**
     * Both extras are required. onCreate throws IllegalArgumentException if either is missing.
     */
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_VERIFICATION_CODE = "extra_verification_code";

    private Button doneButton;
    private EditText passwordEditText;
    private String phone;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PHONE) ||
                !getIntent().hasExtra(EXTRA_VERIFICATION_CODE)) {
            throw new IllegalArgumentException("extra_phone and extra_verification_code are required");
        }
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        code = getIntent().getStringExtra(EXTRA_VERIFICATION_CODE);
        setContentView(R.layout.activity_set_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.activity_background));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        passwordEditText = (EditText) findViewById(R.id.password);
        doneButton = (Button) findViewById(R.id.done);

        doneButton.setEnabled(false);
        doneButton.setOnClickListener((v) -> setPassword());
        passwordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the button. The actual password rules are checked by
                // Validator.isPassword only on click.
                doneButton.setEnabled(s.length() > 0);
            }
        });
    }

    void setPassword() {
        // The text is trimmed, so leading and trailing spaces are not part of the password sent to
        // register or to the automatic login.
        String password = passwordEditText.getText().toString().trim();
        if (!Validator.isPassword(password)) {
            Toasts.show(this, R.string.password_constrain);
            return;
        }
        // Stays disabled until one of the callbacks runs, to prevent a double submit.
        doneButton.setEnabled(false);
        Requests.register(phone, code, password, response -> {
            doneButton.setEnabled(true);
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                Accounts.setLastLoginAccount(this, phone);
                // The result is set before the login attempt, so the caller sees success however
                // that attempt ends.
                setResult(RESULT_OK);
                autoLogin(SetPasswordActivity.this, phone, password);
            } else {
                Toasts.showError(SetPasswordActivity.this, parser.getErrorCode());
            }
        }, error -> {
            doneButton.setEnabled(true);
            Toasts.showNetworkError(SetPasswordActivity.this, error);
        });
    }

    /**
     * Logs in with the password that was just set. On success the profile from the response data
     * is saved and the screen finishes. On any failure the login activity is started, and this
     * activity is not finished here.
     */
    private void autoLogin(Context context, String phone, String password) {
        Requests.login(phone, password, response -> {
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                Accounts.saveProfile(this, parser.getData());
                finish();
            } else {
                // show login UI
                Intents.startLoginActivity(this);
            }
        }, error -> {
            // show login UI
            Intents.startLoginActivity(this);
        });
    }
}

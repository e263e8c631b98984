/*
 * First step of password retrieval: the user enters a phone number and a captcha, both are checked
 * locally, and the server is asked whether an account exists for that phone. If it does, the
 * verification screen is started with the phone. When that screen reports success, this one passes
 * RESULT_OK to its own caller and closes. The next button is enabled only while both inputs are
 * non-empty, and it is disabled while a request is in flight.
 */
package com.p3c1000.app.activities.loginflow;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.Validator;
import com.p3c1000.app.views.CaptchaView;
import com.p3c1000.app.views.SimpleTextWatcher;

/*
 * 找回密码：1. 填写手机号码和验证码; 2. 填写接收到的验证码和新密码
 * */

public class RetrievePasswordActivity extends BaseActivity {
    /**
     * Request code that lets onActivityResult pick out the result of the verification screen
     * started in verify(String).
     */
    private static final int REQUEST_VERIFY = 1;

    Button nextButton;
    EditText phoneEditText;
    CaptchaView captchaView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        nextButton = (Button) findViewById(R.id.next);
        phoneEditText = (EditText) findViewById(R.id.phone);
        captchaView = (CaptchaView) findViewById(R.id.captcha);
        phoneEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Either field can change last, so each watcher checks its own text and the other
                // input. The button is enabled only when both are non-empty.
                nextButton.setEnabled(s.length() > 0 ? !captchaView.isEmpty() : false);
            }
        });
        captchaView.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                nextButton.setEnabled(s.length() > 0 && phoneEditText.getText().length() > 0);
            }
        });
        nextButton.setEnabled(false);
        nextButton.setOnClickListener((v) -> verify());
        findViewById(R.id.close).setOnClickListener((v) -> finish());
        // Prefills the phone with the last login account, if there is one, and moves focus
        // straight to the captcha input.
        if (!TextUtils.isEmpty(Accounts.getLastLoginAccount(this))) {
            phoneEditText.setText(Accounts.getLastLoginAccount(this));
            captchaView.getInputEditText().requestFocus();
        }
    }

    void verify() {
        String phone = phoneEditText.getText().toString().trim();
        // Checks stop at the first failure with a toast, and no request is sent. The phone format
        // is checked before the captcha.
        if (!Validator.isPhone(phone)) {
            Toasts.show(this, R.string.invalid_phone_number);
            return;
        }
        if (!captchaView.isValid()) {
            Toasts.show(this, R.string.invalid_verification_code);
            return;
        }
        // Disabled to block a second tap until the response or error callback re-enables it.
        nextButton.setEnabled(false);
        Requests.checkAccountAvailability(phone, response -> {
            nextButton.setEnabled(true);
            ResponseParser parser = new ResponseParser(response);
            // 10002: the account already exists, so its password can be retrieved
            if (parser.getErrorCode() == 10002) {
                verify(phone);
            } else {
                // Any other error code is shown as a toast, and the user stays on this screen.
                Toasts.showError(RetrievePasswordActivity.this, parser.getErrorCode());
            }
        }, error -> {
            nextButton.setEnabled(true);
            Toasts.showNetworkError(RetrievePasswordActivity.this, error);
        });
    }

    private void verify(String phone) {
        Intent intent = new Intent(this, RetrievePasswordVerificationActivity.class);
        intent.putExtra(RetrievePasswordVerificationActivity.EXTRA_PHONE, phone);
        startActivityForResult(intent, REQUEST_VERIFY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the verification screen closes this one. Backing out of it
        // leaves the user here to try again.
        if (resultCode == RESULT_OK && requestCode == REQUEST_VERIFY) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

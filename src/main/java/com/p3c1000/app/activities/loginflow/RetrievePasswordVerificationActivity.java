/*
 * Second step of password retrieval: it requires the phone from the first step and shows it. It
 * hosts a CountdownFragment in which the SMS code is requested and typed. The code's length is
 * checked against a resource value, and the server is then asked to check the code. If the code is
 * accepted, the screen that sets the new password is started with the phone and the code. A
 * RESULT_OK from that screen is passed back up the chain and this screen finishes, so each step
 * closes once the step after it succeeds.
 */
package com.p3c1000.app.activities.loginflow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.widget.Button;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseActivity;
import com.p3c1000.app.activities.common.CountdownFragment;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.views.SimpleTextWatcher;

public class RetrievePasswordVerificationActivity extends BaseActivity {
    private static final int REQUEST_SET_PASSWORD = 1;
    /**
     * Callers must put the phone under this key. onCreate throws if it is absent.
     */
    public static final String EXTRA_PHONE = "extra_phone";

    TextView phoneTextView;
    Button nextButton;
    CountdownFragment countdownFragment;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast with IllegalArgumentException when started without the phone extra.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PHONE)) {
            throw new IllegalArgumentException("extra_phone is required");
        }
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        setContentView(R.layout.activity_retrieve_password_verification);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.activity_background));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The same literal 1 is also passed to Requests.checkVerificationCode in verify().
        countdownFragment = CountdownFragment.newInstance(phone, 1);
        getSupportFragmentManager().beginTransaction().replace(R.id.countdown_container, countdownFragment).commit();
        phoneTextView = (TextView) findViewById(R.id.phone);
        nextButton = (Button) findViewById(R.id.next);
        phoneTextView.setText(phone);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener((v) -> verify());
        // A fragment commit runs asynchronously. Posting defers attaching the watcher to a later
        // main-thread message, so the countdown fragment committed above has its input ready when
        // the watcher is added.
        new Handler().post(() -> {
            countdownFragment.addTextWatcher(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    nextButton.setEnabled(s.length() > 0);
                }
            });
        });
    }

    void verify() {
        String verificationCode = countdownFragment.getCode();
        // The code must match the verification_code_length resource exactly. For example, with a
        // resource value of 6, a 5- or 7-character code is rejected with a toast and no request is
        // sent.
        if (verificationCode.length() != getResources().getInteger(R.integer.verification_code_length)) {
            Toasts.show(this, R.string.invalid_verification_code);
            return;
        }
        // Re-enabled in both the response and the error callback.
        nextButton.setEnabled(false);
        Requests.checkVerificationCode(phone, verificationCode, 1,
                response -> {
                    nextButton.setEnabled(true);
                    ResponseParser parser = new ResponseParser(response);
                    if (parser.isOk()) {
                        // Only the code the server accepted is forwarded, along with the phone, to
                        // the next screen.
                        setPassword(verificationCode);
                    } else {
                        Toasts.showError(RetrievePasswordVerificationActivity.this, parser.getErrorCode());
                    }
                }, error -> {
                    nextButton.setEnabled(true);
                    Toasts.showNetworkError(RetrievePasswordVerificationActivity.this, error);
                });
    }

    private void setPassword(String verificationCode) {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("extra_verification_code", verificationCode);
        startActivityForResult(intent, REQUEST_SET_PASSWORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the password screen ends this one. Cancelling it leaves
        // the user here.
        if (requestCode == REQUEST_SET_PASSWORD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

/*
 * Runs the registration step that confirms the SMS code for a phone number. A CountdownFragment
 * supplies the code input. verify checks the code length locally, sends the code to the server,
 * and on success opens SetPasswordActivity with the phone and code. When that activity returns
 * RESULT_OK, this activity passes the same result to its caller and closes.
 */
package com.p3c1000.app.activities.loginflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

public class RegisterVerificationActivity extends BaseActivity {
    /**
     * The caller must supply this extra, and onCreate throws without it.
     */
    public static final String EXTRA_PHONE = "extra_phone";
    private static final int REQUEST_SET_PASSWORD = 1;

    Button nextButton;
    TextView phoneTextView;
    CountdownFragment countdownFragment;

    String phone;

    /**
     * The phone and the already-checked code are passed on under literal keys for the password
     * step.
     */
    private void setPassword(String code) {
        Intent i = new Intent(this, SetPasswordActivity.class);
        i.putExtra("extra_phone", phone);
        i.putExtra("extra_verification_code", code);
        startActivityForResult(i, REQUEST_SET_PASSWORD);
    }

    void verify() {
        String code = countdownFragment.getCode();
        // The expected length comes from an integer resource. A code of any other length,
        // including an empty one, is rejected without a request.
        int length = getResources().getInteger(R.integer.verification_code_length);
        if (code.length() != length) {
            Toasts.show(this, R.string.invalid_verification_code);
            return;
        }
        nextButton.setEnabled(false);
        // The 0 here matches the 0 given to CountdownFragment.newInstance in onCreate.
        Requests.checkVerificationCode(phone, code, 0, response -> {
            nextButton.setEnabled(true);
            ResponseParser rp = new ResponseParser(response);
            if (rp.isOk()) {
                setPassword(code);
            } else {
                Toasts.showError(this, rp.getErrorCode());
            }
        }, error -> {
            nextButton.setEnabled(true);
            Toasts.showNetworkError(this, error);
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing RESULT_OK back lets RegisterFragment finish its host once the password is set.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SET_PASSWORD) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast, before any layout, when the phone extra is missing.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PHONE)) {
            throw new IllegalArgumentException("extra_phone is required");
        }
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        setContentView(R.layout.activity_register_verification);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.activity_background));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        countdownFragment = CountdownFragment.newInstance(phone, 0);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is placed into countdown_container, and the code input lives inside it.
        ft.replace(R.id.countdown_container, countdownFragment).commit();
        phoneTextView = (TextView) findViewById(R.id.phone);
        nextButton = (Button) findViewById(R.id.next);
        phoneTextView.setText(phone);
        // The button stays disabled until the code watcher sees input.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(v -> verify());
        // 在getSupportFragmentManager().beginTransaction()这行代码执行后，CountdownFragment还未加入容器，内部的EditText还未产生，
        // 此处使用Handler.post()延迟执行，确保findViewById()可以找到EditText
        new Handler().post(() -> countdownFragment.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty input enables the button, and the exact length is only enforced in
                // verify.
                nextButton.setEnabled(s.length() > 0);
            }
        }));
    }
}

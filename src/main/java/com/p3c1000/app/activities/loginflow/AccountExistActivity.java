package com.p3c1000.app.activities.loginflow;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseActivity;
import com.p3c1000.app.core.Accounts;

/**
 * Tells the user that the phone given on register already has an account. Logging in with it
 * keeps the phone as the last login account and returns RESULT_OK, on which the register page
 * switches to the login page.
 */
public class AccountExistActivity extends BaseActivity {

    void onLoginClicked(String phone, View view) {
        Accounts.setLastLoginAccount(this, phone);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String phone = getIntent().getStringExtra("extra_phone");
        if (phone == null) {
            throw new IllegalArgumentException("extra_phone");
        }

        setContentView(R.layout.activity_account_exist);
        ((TextView) findViewById(R.id.phone)).setText(getString(R.string.account_exists_tip, phone));
        findViewById(R.id.login).setOnClickListener(v -> onLoginClicked(phone, v));
        findViewById(R.id.close).setOnClickListener(v -> finish());
    }
}

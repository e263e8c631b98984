/*
 * Hosts the SMS login screen by placing SmsLoginFragment into the layout's content container on
 * first creation. All input handling and the login request live in that fragment.
 */
package com.p3c1000.app.activities.loginflow;

import android.os.Bundle;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseActivity;

public class SmsLoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_login);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState != null) return;
        SmsLoginFragment fragment = new SmsLoginFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content, fragment)
                .commit();
    }
}

/*
 * Lets a signed-in user change their password. Two text watchers enable the save button only while
 * both fields hold text. Either the button or the keyboard's done action on the new-password field
 * calls modify, which checks the input locally, sends both passwords with the stored access token,
 * and either closes the screen or shows a toast for the server's error code.
 */
package com.p3c1000.app.activities.account;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.Validator;
import com.p3c1000.app.utils.ViewUtils;
import com.p3c1000.app.views.SimpleTextWatcher;

public class ModifyPasswordActivity extends BaseActivity {
    Button doneButton;
    EditText newEditText;
    EditText oldEditText;

    /**
     * True when either field is empty; the text is counted before trimming, so spaces alone count
     * as input here.
     */
    private boolean inputsEmpty() {
        return newEditText.length() <= 0 || oldEditText.getText().length() <= 0;
    }

    void modify() {
        ViewUtils.hideKeyboard(this, oldEditText);
        ViewUtils.hideKeyboard(this, newEditText);

        String oldPassword = oldEditText.getText().toString().trim();
        String newPassword = newEditText.getText().toString().trim();

        // Both passwords must pass the same local rule before any request is made, and a failure
        // shows one shared message that does not say which field is wrong.
        if (!Validator.isPassword(oldPassword) || !Validator.isPassword(newPassword)) {
            Toasts.show(this, R.string.password_constrain);
            return;
        }

        // The comparison is made after trimming, so "abc " and "abc" count as the same password
        // and no request is sent.
        if (oldPassword.equals(newPassword)) {
            Toasts.show(this, R.string.password_not_change);
            return;
        }

        // The button stays disabled for the whole request so a second tap or done action cannot
        // send it twice; both callbacks re-enable it.
        doneButton.setEnabled(false);
        Requests.modifyPassword(
            Accounts.getAccessToken(this),
            oldPassword,
            newPassword,
            response -> {
                doneButton.setEnabled(true);

                ResponseParser parser = new ResponseParser(response);
                // Only a successful change closes the screen; every other outcome keeps the typed
                // input so the user can retry.
                if (parser.isOk()) {
                    Toasts.show(this, R.string.modify_password_succeed);
                    finish();
                } else if (parser.getErrorCode() == 10444) {
                    // Server reports the old password as wrong
                    Toasts.show(this, R.string.wrong_old_password);
                } else {
                    Toasts.showError(this, parser.getErrorCode());
                }
            },
            error -> {
                doneButton.setEnabled(true);
                Toasts.showNetworkError(this, error);
            }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        oldEditText = (EditText) findViewById(R.id.old_password);
        newEditText = (EditText) findViewById(R.id.new_password);
        doneButton = (Button) findViewById(R.id.save);

        oldEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher reads the other field directly, so after any edit the button
                // reflects both fields.
                doneButton.setEnabled(s.length() > 0 && newEditText.getText().length() > 0);
            }
        });
        newEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                doneButton.setEnabled(s.length() > 0 && oldEditText.getText().length() > 0);
            }
        });
        newEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false when a field is empty leaves the done action to the keyboard instead
            // of consuming it.
            if (actionId == EditorInfo.IME_ACTION_DONE && !inputsEmpty()) {
                modify();
                return true;
            }
            return false;
        });
        // Starts disabled because both fields begin empty and the watchers only run once the text
        // changes.
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(v -> modify());
    }
}

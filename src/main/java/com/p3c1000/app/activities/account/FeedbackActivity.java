/*
 * Sends the user's feedback text to the server. Leaving through the Up arrow with text typed asks
 * first whether to drop it.
 */
package com.p3c1000.app.activities.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;
import com.p3c1000.app.views.SimpleTextWatcher;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    EditText contentEditText;
    Button submitButton;

    void onSubmitClicked(View view) {
        final Dialog dialog = ViewUtils.newProgressDialog(this, false);
        dialog.show();
        // The text is trimmed before sending, which matches the trimmed test that enables this
        // button.
        Requests.submitFeedback(Accounts.getAccessToken(this), contentEditText.getText().toString().trim(),
                response -> onFeedbackSubmitted(dialog, response),
                error -> onSubmitError(dialog, error));
    }

    void onNavigationClicked(View view) {
        // Whitespace-only text counts as empty, so the activity closes without asking.
        if (contentEditText.getText().toString().trim().isEmpty()) {
            finish();
        } else {
            // onDiscardConfirmed is the dialog's click callback, and it finishes the activity.
            ViewUtils.newConfirmDialog(this, R.string.feedback_discard_confirmation, this::onDiscardConfirmed).show();
        }
    }

    void onFeedbackSubmitted(Dialog dialog, JSONObject response) {
        dialog.dismiss();
        ResponseParser parser = new ResponseParser(response);
        // On failure the activity stays open with the text intact, so the user can send it again.
        if (parser.isOk()) {
            Toasts.show(this, R.string.feedback_thanks);
            finish();
        } else {
            Toasts.showError(this, parser.getErrorCode());
        }
    }

    void onSubmitError(Dialog dialog, VolleyError error) {
        dialog.dismiss();
        Toasts.showNetworkError(this, error);
    }

    void onDiscardConfirmed(DialogInterface dialogInterface, int which) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only the toolbar's Up arrow goes through the discard check.
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        contentEditText = (EditText) findViewById(R.id.content);
        submitButton = (Button) findViewById(R.id.submit);
        contentEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(s.toString().trim().length() > 0);
            }
        });
        // Starts disabled because the watcher runs only when the text changes, and the field
        // starts empty.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this::onSubmitClicked);
    }
}

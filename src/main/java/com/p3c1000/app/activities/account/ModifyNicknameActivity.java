/*
 * Changes the nickname of the signed-in account. The new nick goes to the server with the cached
 * gender and birthday, and is written to the cached Profile only after the server accepts it;
 * RESULT_OK then tells AccountActivity to redraw from the cache.
 */
package com.p3c1000.app.activities.account;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ToolbarActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.Profile;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.views.SimpleTextWatcher;

import org.json.JSONObject;

public class ModifyNicknameActivity extends ToolbarActivity {
    EditText nickEditText;
    Button saveButton;

    void onSaveClicked(View view) {
        final String nick = nickEditText.getText().toString().trim();
        // The request profile starts from the cached one with only the nick replaced; the cache
        // itself stays unchanged until the server answers ok.
        Profile profile = Profile.newBuilder(Accounts.getProfile(this)).nick(nick).build();

        showLoadingDialog();
        Requests.modifyProfile(Accounts.getAccessToken(this), profile,
                response -> onNicknameModified(nick, response), this::onModifyError);
    }

    void onNicknameModified(String nick, JSONObject response) {
        hideLoadingDialog();
        ResponseParser parser = new ResponseParser(response);
        if (parser.isOk()) {
            // Reads the cache again and changes only its nick, rather than storing the request
            // profile.
            Profile profile = Accounts.getProfile(this);
            profile.setNick(nick);
            Accounts.setProfile(this, profile);
            setResult(RESULT_OK);
            finish();
        } else {
            // On failure the screen stays open with the typed nick.
            Toasts.showError(this, parser.getErrorCode());
        }
    }

    void onModifyError(VolleyError error) {
        hideLoadingDialog();
        Toasts.showNetworkError(this, error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);

        nickEditText = (EditText) findViewById(R.id.nickname);
        saveButton = (Button) findViewById(R.id.save);

        nickEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A blank or whitespace-only nick can't be saved.
                saveButton.setEnabled(s.toString().trim().length() > 0);
            }
        });
        // Set after the watcher is added, so the watcher fires and sets the save button's state
        // from the cached nick.
        nickEditText.setText(Accounts.getProfile(this).getNick());
        saveButton.setOnClickListener(this::onSaveClicked);
    }
}

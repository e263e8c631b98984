/*
 * Runs the first registration step: it takes a phone number, requires the agreement checkbox, and
 * asks the server whether the number is free. Depending on the returned code, it opens the
 * verification screen or the account-exists screen. Results come back through onActivityResult: a
 * finished verification closes the host activity, and an OK from the account-exists screen asks
 * the listener to switch to login.
 */
package com.p3c1000.app.activities.loginflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseFragment;
import com.p3c1000.app.activities.common.WebViewActivity;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.Validator;
import com.p3c1000.app.views.SimpleTextWatcher;

public class RegisterFragment extends BaseFragment {
    /**
     * Separate codes let onActivityResult tell a finished verification apart from an
     * account-exists answer.
     */
    private static final int REQUEST_VERIFY = 1;
    private static final int REQUEST_ACCOUNT_EXIST = 2;

    EditText phoneEditText;
    CheckBox agreeCheckBox;
    View eulaView;
    Button nextButton;
    View loginView;


    /**
     * The host implements this to switch to the login screen.
     */
    public interface OnLoginClickedListener {
        void onLoginClicked();
    }

    OnLoginClickedListener listener;

    public void setOnLoginClickedListener(OnLoginClickedListener l) {
        this.listener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_register, container, false);
        phoneEditText = (EditText) root.findViewById(R.id.phone);
        agreeCheckBox = (CheckBox) root.findViewById(R.id.agree);
        eulaView = root.findViewById(R.id.eula);
        nextButton = (Button) root.findViewById(R.id.next);

        // The Next button needs both a checked agreement and a non-empty phone. The checkbox
        // listener below applies the same test from the other side.
        phoneEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                nextButton.setEnabled(agreeCheckBox.isChecked() && s.length() > 0);
            }
        });

        // Checked by default. The change listener is attached afterward, so this call does not
        // trigger it.
        agreeCheckBox.setChecked(true);
        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> nextButton.setEnabled(isChecked && phoneEditText.getEditableText().length() > 0));

        eulaView.setOnClickListener(v -> WebViewActivity.open(getActivity(), getString(R.string.eula_of_3c1000), "https://h5.shop.example/H5/About/RegistrationAgreement", true));

        nextButton.setOnClickListener(v -> next());
        // Starts disabled because the phone field is empty.
        nextButton.setEnabled(false);

        loginView = root.findViewById(R.id.login);

        loginView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLoginClicked();
            }
        });

        return root;
    }

    void next() {
        // The trimmed phone is validated locally first, so an invalid number never reaches the
        // server.
        String phone = phoneEditText.getText().toString().trim();
        if (!Validator.isPhone(phone)) {
            Toasts.show(getActivity(), R.string.invalid_phone_number);
            return;
        }
        nextButton.setEnabled(false);
        Requests.checkAccountAvailability(phone, response -> {
            nextButton.setEnabled(true);
            ResponseParser rp = new ResponseParser(response);
            // The branch follows the error code, not isOk. 10003 goes to verification, 10002 goes
            // to the account-exists screen, and any other code is shown as an error.
            if (rp.getErrorCode() == 10003) {
                // 手机号可用，跳转到验证码页面
                verify(phone);
            } else if (rp.getErrorCode() == 10002) {
                Intent i = new Intent(getActivity(), AccountExistActivity.class);
                // The phone is passed under the literal key "extra_phone".
                i.putExtra("extra_phone", phone);
                startActivityForResult(i, REQUEST_ACCOUNT_EXIST);
            } else {
                Toasts.showError(getActivity(), rp.getErrorCode());
            }
        }, error -> {
            nextButton.setEnabled(true);
            Toasts.showNetworkError(getActivity(), error);
        });
    }

    private void verify(String phone) {
        Intent i = new Intent(getActivity(), RegisterVerificationActivity.class);
        i.putExtra(RegisterVerificationActivity.EXTRA_PHONE, phone);
        startActivityForResult(i, REQUEST_VERIFY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from verification closes the host activity. RESULT_OK from the account-exists
        // screen switches to login, but only when a listener is set.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_VERIFY) {
                getActivity().finish();
            } else if (requestCode == REQUEST_ACCOUNT_EXIST && listener != null) {
                listener.onLoginClicked();
            }
        }
    }
}

/*
 * Login by phone number and SMS code. The view embeds a CountdownFragment that supplies the code
 * input, and the phone typed here is kept in step with that fragment. The last login account is
 * prefilled, and agreement text is shown with a tappable name that opens the agreement page.
 * login() checks the phone, remembers it, and sends the SMS login request. On success it saves the
 * returned profile, sets RESULT_OK on the host activity and finishes it. The custom movement
 * method at the end handles taps on the agreement link.
 */
package com.p3c1000.app.activities.loginflow;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseFragment;
import com.p3c1000.app.activities.common.CountdownFragment;
import com.p3c1000.app.activities.common.WebViewActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.Validator;
import com.p3c1000.app.views.SimpleTextWatcher;

import org.json.JSONObject;

public class SmsLoginFragment extends BaseFragment {

    private EditText accountEditText;
    private CountdownFragment countdownFragment;
    private Button loginButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_sms, container, false);
        accountEditText = (EditText) view.findViewById(R.id.account);
        loginButton = (Button) view.findViewById(R.id.login);
        // The commit below is asynchronous, so later calls that touch countdownFragment's views
        // are posted to a Handler instead of being made directly.
        countdownFragment = CountdownFragment.newInstance(R.layout.fragment_countdown_2, false, 4);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.countdown_container, countdownFragment)
                .commit();
        TextView agreementView = (TextView) view.findViewById(R.id.agreement);
        String account = Accounts.getLastLoginAccount(getActivity());
        if (!TextUtils.isEmpty(account)) {
            accountEditText.setText(account);
            // Posted so that the countdown fragment exists with its views before the phone is
            // handed to it and its code input takes focus.
            new Handler().post(() -> {
                countdownFragment.setPhone(account);
                countdownFragment.getCodeEditText().requestFocus();
            });
        }

        // 协议提示文字，协议名称可点击打开协议页面
        String tipPre = getString(R.string.tip_agreement_pre);
        String agreement = getString(R.string.agreement_3c1000);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(tipPre).append(agreement);
        // The span range starts right after the prefix and covers exactly the agreement name. For
        // example, a 10-character prefix and a 6-character name give the range [10, 16).
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.open(getActivity(), getString(R.string.eula_of_3c1000),
                        "https://h5.shop.example/H5/About/RegistrationAgreement", true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {

            }
        }, tipPre.length(), tipPre.length() + agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_url)), tipPre.length(), tipPre.length() + agreement.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 设置界面上的协议
        agreementView.setMovementMethod(NoSelectionMovementMethod.getInstance());
        agreementView.setText(builder);
        accountEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Login needs both inputs to be non-empty. The current text is also pushed to the
                // countdown fragment, so a code request uses the phone as typed right now.
                loginButton.setEnabled(s.length() > 0 && countdownFragment.getCode().length() > 0);
                countdownFragment.setPhone(s.toString());
            }
        });
        // Deferred for the same reason as above: the countdown fragment must be in place before a
        // watcher is attached to its input.
        new Handler().post(() -> {
            countdownFragment.addTextWatcher(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    loginButton.setEnabled(s.length() > 0 && accountEditText.getEditableText().length() > 0);
                }
            });
        });
        loginButton.setOnClickListener((v) -> login());
        loginButton.setEnabled(false);
        view.findViewById(R.id.close).setOnClickListener((v) -> getActivity().finish());
        return view;
    }

    void login() {
        // Only the phone is checked locally. The code is sent to the server as entered.
        String phone = accountEditText.getText().toString().trim();
        if (!Validator.isPhone(phone)) {
            Toasts.show(getActivity(), R.string.please_input_valid_phone);
            return;
        }
        // Saved before the request, so the number is prefilled next time even if this login fails.
        Accounts.setLastLoginAccount(getActivity(), phone);
        loginButton.setEnabled(false);
        // Re-enabled in both callbacks to allow a retry.
        Requests.loginBySms(phone, countdownFragment.getCode(), response -> {
            loginButton.setEnabled(true);
            // The screen may have been closed while the request was on its way.
            if (getActivity() == null) return;
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                JSONObject data = parser.getData();
                Accounts.saveProfile(getActivity(), data);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                Toasts.showError(getActivity(), parser.getErrorCode());
            }
        }, error -> {
            loginButton.setEnabled(true);
            Toasts.showNetworkError(getActivity(), error);
        });
    }

    /**
     * Link-only touch handling. On ACTION_DOWN or ACTION_UP over a ClickableSpan, it consumes the
     * event without calling super, so LinkMovementMethod's selection behaviour on the link is
     * skipped. The span's onClick fires on ACTION_UP only.
     */
    private class NoSelectionMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts view coordinates to layout coordinates by removing padding and adding
                // scroll. For example, a touch at x=50 with 16 of left padding and no scroll
                // becomes x=34.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // A zero-width query returns the spans that cover the touched character offset.
                // Only the first one is clicked.
                ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
                if (spans.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        spans[0].onClick(widget);
                    }
                    return true;
                }
            }
            // Other actions, and touches that do not land on a span, fall through to
            // LinkMovementMethod.
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}

/*
 * Links a third-party sign-in to a phone number. The user enters a phone and a code from
 * CountdownFragment, and bind() sends both with the bound-info JSON from the launching intent. On
 * success the returned access token is saved, and the activity sends the account-bound local
 * broadcast, which LoginActivity listens for to close itself, before it finishes. The done button
 * is enabled only while both fields are non-empty. The agreement line holds a tappable link that
 * opens the agreement in WebViewActivity.
 */
package com.p3c1000.app.activities.loginflow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.CountdownFragment;
import com.p3c1000.app.activities.common.WebViewActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.Validator;
import com.p3c1000.app.views.SimpleTextWatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class BindWechatAccountActivity extends AppCompatActivity {
    /**
     * A required intent extra holding a JSON string for the account to bind; onCreate throws
     * IllegalArgumentException if it is absent.
     */
    public static final String EXTRA_BOUND_INFO = "extra_bound_info";

    EditText phoneEditText;
    CountdownFragment countdownFragment;
    Button doneButton;

    String boundInfo;

    /**
     * Maps a touch to a character offset, and if a ClickableSpan sits there it consumes both the
     * down and the up event, firing the link only on up. Touches that miss a link fall through to
     * the base LinkMovementMethod.
     */
    private class NoSelectionMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns view coordinates into layout coordinates by removing padding and adding
                // the scroll offset; for example, a touch at x 50 with left padding 16 and no
                // scroll lands at layout x 34.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    }
                    return true;
                }
            }

            return super.onTouchEvent(widget, buffer, event);
        }
    }

    /**
     * The phone is checked before anything else; an invalid number only shows a toast and leaves
     * the button state unchanged.
     */
    void bind() {
        String phone = phoneEditText.getText().toString().trim();
        if (!Validator.isPhone(phone)) {
            Toasts.show(this, R.string.please_input_valid_phone);
            return;
        }

        // The phone is saved as the last login account before the request is made, so it is kept
        // even if binding fails.
        Accounts.setLastLoginAccount(this, phone);

        // Disabled so the user cannot submit again while the request is in flight; both response
        // callbacks re-enable it.
        doneButton.setEnabled(false);

        JSONObject boundInfoObj = null;
        try {
            boundInfoObj = new JSONObject(boundInfo);
        } catch (JSONException e) {
            Toasts.show(this, R.string.service_not_available);
            return;
        }
        Requests.bindWithWechatAccount(boundInfoObj, phone, countdownFragment.getCode(),
                response -> {
                    doneButton.setEnabled(true);
                    ResponseParser rp = new ResponseParser(response);
                    if (rp.isOk()) {
                        // On success the access token from the response data is stored, and the
                        // broadcast lets LoginActivity close itself before this activity finishes.
                        Accounts.setAccessToken(this, rp.getData().optString("accessToken"));
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.p3c1000.app.ACTION_WECHAT_ACCOUNT_BOUND"));
                        finish();
                    } else {
                        Toasts.showError(this, rp.getErrorCode());
                    }
                },
                error -> {
                    doneButton.setEnabled(true);
                    Toasts.showNetworkError(this, error);
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!getIntent().hasExtra(EXTRA_BOUND_INFO)) {
            throw new IllegalArgumentException(EXTRA_BOUND_INFO);
        }

        boundInfo = getIntent().getStringExtra(EXTRA_BOUND_INFO);

        setContentView(R.layout.activity_bind_wechat_account);

        phoneEditText = (EditText) findViewById(R.id.account);
        doneButton = (Button) findViewById(R.id.ok);
        countdownFragment = CountdownFragment.newInstance(R.layout.fragment_countdown_2, false, 5);
        // The commit is executed later on the main thread, so the calls below that touch the
        // fragment's views are posted to a Handler to run after it.
        getSupportFragmentManager().beginTransaction().replace(R.id.countdown_container, countdownFragment).commit();

        TextView agreementText = (TextView) findViewById(R.id.agreement);

        // Fill last login account and focus on code EditText
        String lastLoginAccount = Accounts.getLastLoginAccount(this);
        if (!TextUtils.isEmpty(lastLoginAccount)) {
            phoneEditText.setText(lastLoginAccount);
            new Handler().post(() -> {
                countdownFragment.setPhone(lastLoginAccount);
                countdownFragment.getCodeEditText().requestFocus();
            });
        }

        String preAgreement = getString(R.string.tip_agreement_pre);
        String agreement = getString(R.string.agreement_3c1000);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(preAgreement).append(agreement);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.open(BindWechatAccountActivity.this, getString(R.string.eula_of_3c1000), "https://h5.shop.example/H5/About/RegistrationAgreement", true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {

            }
        }, preAgreement.length(), preAgreement.length() + agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Both spans cover only the agreement text, which starts where the prefix ends: a
        // 10-character prefix and a 6-character agreement give the range 10 to 16.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_url)), preAgreement.length(), preAgreement.length() + agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.setMovementMethod(new NoSelectionMovementMethod());
        agreementText.setText(ssb);

        // Validate info
        phoneEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // This watcher and the one on the code field each check both fields, so the button
                // reflects whichever field changed last; the phone is also passed on to the
                // countdown fragment.
                doneButton.setEnabled(s.length() > 0 && countdownFragment.getCode().length() > 0);
                countdownFragment.setPhone(s.toString());
            }
        });

        new Handler().post(() -> countdownFragment.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                doneButton.setEnabled(s.length() > 0 && phoneEditText.getEditableText().length() > 0);
            }
        }));

        doneButton.setOnClickListener(v -> bind());
        // Starts disabled even when a saved phone was filled in, because the code field is still
        // empty.
        doneButton.setEnabled(false);

        findViewById(R.id.close).setOnClickListener(v -> finish());
    }
}

/*
 * A verification-code input with a send button that stays locked for 60 seconds after each
 * successful send. send checks the phone, requests a code and on success calls tick, whose
 * CountDownTimer relabels the button every second. onPause writes the remaining seconds and a
 * timestamp to Preferences, and getCountdown reads them back in onCreateView and onResume, so the
 * wait survives leaving the screen. The preference keys are fixed, so every instance shares one
 * countdown.
 */
package com.p3c1000.app.activities.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.core.Preferences;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.Validator;
import com.p3c1000.app.utils.ViewUtils;

public class CountdownFragment extends BaseFragment {
    private static final String COUNTDOWN_SECONDS = "countdown_fragment_countdown_seconds";
    private static final String COUNTDOWN_TIMESTAMP = "countdown_fragment_countdown_timestamp";
    private static final String EXTRA_AUTO_SEND = "extra_auto_send";
    private static final String EXTRA_LAYOUT = "extra_layout";
    private static final String EXTRA_PHONE = "extra_phone";
    private static final String EXTRA_TYPE = "extra_type";
    private static final int INTERVAL = 60;

    private EditText codeEditText;
    /**
     * Whole seconds left as of the latest tick; onPause saves this value.
     */
    private int countdown;
    private String phone;
    private TextView sendButton;
    private CountDownTimer timer;
    private int type;

    private boolean ensurePhone() {
        return Validator.isPhone(phone);
    }

    /**
     * Leaves the phone unset, so setPhone must be called before send can do anything; a layout of
     * 0 or less falls back to the default layout.
     */
    public static CountdownFragment newInstance(int layout, boolean sendWhenResume, int type) {
        CountdownFragment fragment = new CountdownFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_LAYOUT, layout);
        bundle.putBoolean(EXTRA_AUTO_SEND, sendWhenResume);
        bundle.putInt(EXTRA_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Always auto-sends, and since no layout argument is stored, Bundle.getInt yields 0 and the
     * default layout is used.
     */
    public static CountdownFragment newInstance(@NonNull String phone, int type) {
        CountdownFragment fragment = new CountdownFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PHONE, phone);
        bundle.putInt(EXTRA_TYPE, type);
        bundle.putBoolean(EXTRA_AUTO_SEND, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    void send() {
        // Returns silently when the phone fails Validator.isPhone, including when no phone was
        // set.
        if (!ensurePhone()) return;

        ViewUtils.hideKeyboard(getActivity(), sendButton);

        // Disabled while the request is in flight; on success tick keeps it disabled, and on any
        // failure it is re-enabled for a retry.
        sendButton.setEnabled(false);
        Requests.sendVerificationCode(
            phone,
            type,
            response -> {
                // A screen closed while the code was on its way has no button to count down on.
                if (getActivity() == null) return;
                ResponseParser parser = new ResponseParser(response);
                if (parser.isOk()) {
                    tick(INTERVAL);
                } else {
                    sendButton.setEnabled(true);
                    Toasts.showError(getActivity(), parser.getErrorCode());
                }
            },
            error -> {
                sendButton.setEnabled(true);
                Toasts.showNetworkError(getActivity(), error);
            }
        );
    }

    private void tick(int seconds) {
        // Any running timer is cancelled first, because onCreateView and onResume can both call
        // tick and two timers would overwrite each other's button text.
        if (timer != null) timer.cancel();
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onFinish() {
                sendButton.setEnabled(true);
                sendButton.setText(R.string.resend);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled again on every tick, so an outside setEnabled(true) is undone within a
                // second while the countdown runs.
                sendButton.setEnabled(false);
                // Integer division rounds down, so 59400 ms left shows 59.
                countdown = (int) (millisUntilFinished / 1000);
                sendButton.setText(String.format(getString(R.string.countdown_in_seconds), countdown));
            }
        };
        timer.start();
    }

    public void addTextWatcher(TextWatcher watcher) {
        codeEditText.addTextChangedListener(watcher);
    }

    public String getCode() {
        return codeEditText.getText().toString().trim();
    }

    public EditText getCodeEditText() {
        return codeEditText;
    }

    public int getCountdown() {
        int countdown = Preferences.getInt(getActivity(), COUNTDOWN_SECONDS);
        long timestamp = Preferences.getLong(getActivity(), COUNTDOWN_TIMESTAMP);
        int interval = (int) ((System.currentTimeMillis() - timestamp) / 1000);
        // Subtracts the seconds elapsed since the save from the saved count, with 0 as the floor.
        // For example, 45 saved 20 s ago gives 25, and 45 saved 50 s ago gives 0.
        return interval >= countdown ? 0 : countdown - interval;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        phone = getArguments().getString(EXTRA_PHONE);
        type = getArguments().getInt(EXTRA_TYPE);

        View view = inflater.inflate(
                getArguments().getInt(EXTRA_LAYOUT) > 0 ? getArguments().getInt(EXTRA_LAYOUT) : R.layout.fragment_countdown,
                container,
                false
        );
        codeEditText = (EditText) view.findViewById(R.id.code);

        sendButton = (TextView) view.findViewById(R.id.send_code);
        sendButton.setOnClickListener(v -> send());

        // A countdown that is still running resumes instead of sending; auto-send happens only
        // once the countdown has run out.
        int countdown = getCountdown();
        if (countdown > 0) {
            tick(countdown);
        } else if (getArguments().getBoolean(EXTRA_AUTO_SEND)) {
            send();
        }

        return view;
    }

    @Override
    public void onPause() {
        // Saving with the current time lets getCountdown subtract the time spent away later. The
        // timer is cancelled because onResume rebuilds it from the saved values.
        saveCountdown(countdown);
        if (timer != null) timer.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        int countdown = getCountdown();
        if (countdown > 0) {
            tick(countdown);
        }
    }

    public void saveCountdown(int countdown) {
        Preferences.set(getActivity(), COUNTDOWN_SECONDS, countdown);
        Preferences.set(getActivity(), COUNTDOWN_TIMESTAMP, System.currentTimeMillis());
    }

    public void setEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

/*
 * Shows a random four-letter code in a text view next to an input field and checks the typed text
 * against it. init inflates the layout, binds both views and calls refresh, which stores a new
 * code and displays it. Tapping the code runs refresh again, so an answer typed earlier must then
 * match the new code.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.p3c1000.app.R;

import java.util.Random;

public class CaptchaView extends LinearLayout {
    private String captcha;
    private EditText inputEditText;
    private TextView textView;

    public CaptchaView(Context context) {
        this(context, null, R.attr.captchaViewStyle);
    }

    public CaptchaView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.captchaViewStyle);
    }

    public CaptchaView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    private void drawCaptcha() {
        this.textView.setText(getCaptcha());
    }

    /**
     * Letters only: 65 to 90 are upper case and adding 32 gives lower case, so 2 gives 67 'C' or
     * 99 'c'. Each call makes a new Random.
     */
    public static String genCaptcha() {
        Random random = new Random();
        String str = "";
        for (int i = 0; i < 4; i++) {
            // Random letter, upper or lower case
            int nextInt = random.nextInt(26) + 65;
            if (random.nextBoolean()) {
                nextInt += 32;
            }
            str = str + ((char) nextInt);
        }
        return str;
    }

    private String getCaptcha() {
        return this.captcha;
    }

    private void init() {
        inflate(getContext(), R.layout.captcha, this);
        this.inputEditText = (EditText) findViewById(R.id.got);
        this.textView = (TextView) findViewById(R.id.image);
        // The views must be bound before refresh, which writes into textView.
        this.textView.setOnClickListener(this::onImageClick);
        refresh();
    }

    private void refresh() {
        this.captcha = genCaptcha();
        drawCaptcha();
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        this.inputEditText.addTextChangedListener(textWatcher);
    }

    public EditText getInputEditText() {
        return this.inputEditText;
    }

    public boolean isEmpty() {
        return this.inputEditText.getText().length() == 0;
    }

    public boolean isValid() {
        // Surrounding spaces are ignored and case does not matter, so " abcd " matches "AbCd";
        // blank input is never valid.
        String trim = this.inputEditText.getText().toString().trim();
        return !TextUtils.isEmpty(trim) ? trim.equalsIgnoreCase(this.captcha) : false;
    }

    void onImageClick(View view) {
        refresh();
    }
}

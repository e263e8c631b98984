package com.p3c1000.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows at most a given number of characters, ending a longer text with "…".
 */
public class FixedLengthTextView extends TextView {
    public FixedLengthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFixedLengthText(String text, int maxLength) {
        if (text != null && text.length() > maxLength) {
            text = text.substring(0, maxLength) + "\u2026";
        }
        setText(text);
    }
}

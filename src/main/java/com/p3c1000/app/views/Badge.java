/*
 * Shows a count in a small text badge that is hidden at zero and capped at a "99+" label.
 * setNumber formats the count, stops early when the label is unchanged, switches visibility and
 * plays a grow-then-shrink pulse on later changes. The running pulse is kept in scaleAnimation so
 * that the next change cancels it first.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import java.util.Locale;

public class Badge extends TextView {
    private static final int MAX_NUMBER = 99;
    private AnimationSet scaleAnimation;

    public Badge(Context context) {
        super(context);
    }

    public Badge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Badge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNumber(int i) {
        // Negative counts fall through to "0" and so hide the badge; 150 becomes "99+" and 7 stays
        // "7".
        String string = String.valueOf(0);
        if (i >= 0 && i <= MAX_NUMBER) {
            string = String.valueOf(i);
        } else if (i > MAX_NUMBER) {
            string = String.format(Locale.US, "%d+", Integer.valueOf(MAX_NUMBER));
        }
        // Same label as shown: no text, visibility or animation change.
        if (string.equals(getText().toString())) {
            return;
        }
        boolean equals = getText().toString().equals("");
        setText(string);
        if (string.equals("0")) {
            setVisibility(8);
        } else {
            setVisibility(0);
        }
        // No animation when the badge gets its first value
        if (equals) {
            return;
        }
        if (this.scaleAnimation != null) {
            this.scaleAnimation.cancel();
            this.scaleAnimation = null;
        }
        if (!string.equals("0")) {
            // Pivot is the view's top-right corner (relative to self, 1.0 and 0.0). The first step
            // grows to 1.25 over 300 ms, the second starts at 300 ms and scales by 0.8, and 1.25 ×
            // 0.8 = 1.0 brings the badge back to full size.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.25f, 1.0f, 1.25f, 1, 1.0f, 1, 0.0f);
            scaleAnimation.setDuration(300);
            scaleAnimation.setInterpolator(new AccelerateInterpolator());
            ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, 1, 1.0f, 1, 0.0f);
            scaleAnimation2.setDuration(300);
            scaleAnimation2.setStartOffset(300);
            scaleAnimation2.setInterpolator(new DecelerateInterpolator());
            // false lets each step keep its own interpolator.
            this.scaleAnimation = new AnimationSet(false);
            this.scaleAnimation.addAnimation(scaleAnimation);
            this.scaleAnimation.addAnimation(scaleAnimation2);
            startAnimation(this.scaleAnimation);
        }
    }
}

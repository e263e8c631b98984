/*
 * Edit text whose end icon clears the text and, for password input, also shows or hides the
 * password. getIcon picks the icon from the input type, the visibility flag and whether there is
 * text. setUpIcon installs it after construction, after each text change and after each toggle. On
 * release, onTouchEvent uses passwordIconWidth to tell a combined clear-and-visibility icon from a
 * single one and decides which half was tapped.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.p3c1000.app.R;

public class ClearableEditText extends AppCompatEditText {
    @DrawableRes
    private int clearAndPasswordInvisibleIcon;
    @DrawableRes
    private int clearAndPasswordVisibleIcon;
    @DrawableRes
    private int clearIcon;
    private Drawable drawableEnd;
    private boolean isTextVisible;
    /**
     * Width of the plain visibility icon; an end icon wider than this counts as a combined icon.
     */
    private int passwordIconWidth;
    @DrawableRes
    private int passwordInvisibleIcon;
    @DrawableRes
    private int passwordVisibleIcon;

    public ClearableEditText(Context context) {
        this(context, null, 0);
    }

    public ClearableEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ClearableEditText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.clearIcon = R.mipmap.ic_clear;
        this.passwordVisibleIcon = R.mipmap.ic_password_visible;
        this.passwordInvisibleIcon = R.mipmap.ic_password_invisible;
        this.clearAndPasswordVisibleIcon = R.mipmap.ic_clear_and_password_visible;
        this.clearAndPasswordInvisibleIcon = R.mipmap.ic_clear_and_password_invisible;
        init(attributeSet);
    }

    private int getIcon() {
        // For password input: shown with text gives clear+visible, shown and empty gives visible
        // only, hidden with text gives clear+hidden, and hidden and empty gives hidden only. Other
        // input gets the clear icon only when there is text; 0 means no icon.
        if (isInputTypePassword()) {
            if (this.isTextVisible && getText().length() > 0) {
                return this.clearAndPasswordVisibleIcon;
            }
            if (this.isTextVisible && getText().length() == 0) {
                return this.passwordVisibleIcon;
            }
            if (this.isTextVisible || getText().length() <= 0) {
                return (this.isTextVisible || getText().length() != 0) ? 0 : this.passwordInvisibleIcon;
            } else {
                return this.clearAndPasswordInvisibleIcon;
            }
        } else if (getText().length() > 0) {
            return this.clearIcon;
        } else {
            return 0;
        }
    }

    private void init(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.ClearableEditText);
            // Index 0 of the styled attributes sets the initial visibility, which defaults to
            // hidden.
            this.isTextVisible = obtainStyledAttributes.getBoolean(0, false);
            obtainStyledAttributes.recycle();
        }
        this.passwordIconWidth = ContextCompat.getDrawable(getContext(), this.passwordVisibleIcon).getIntrinsicWidth();
        setTextVisibility(this.isTextVisible);
        setUpIcon();
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ClearableEditText.this.setUpIcon();
            }
        });
    }

    // A combined icon is wider than the password icon alone; its left half clears the text
    private boolean isClearIconClicked(int i, int i2) {
        boolean z = true;
        if (isInputTypePassword()) {
            // For password input, a tap clears only when the icon is combined and the tap is left
            // of its midpoint. With width 500, left padding 20 and a 120 px icon, the midpoint is
            // at 420, so x 380 clears and x 450 toggles. For other input, any tap on the icon
            // clears.
            if (i2 <= this.passwordIconWidth || i >= getWidth() - (i2 / 2) - getPaddingLeft()) {
                z = false;
            }
            return z;
        } else if (this.drawableEnd == null) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isInputTypePassword() {
        // These are the platform's number-password, text-password, visible-password and
        // web-password variation values. Sharing any bit with one of them counts as a match.
        for (int i : new int[]{16, 128, 144, 224}) {
            if ((i & getInputType()) > 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isPasswordIconClicked(int i, int i2) {
        boolean z = true;
        if (!isInputTypePassword()) {
            return false;
        }
        if (i2 > this.passwordIconWidth) {
            if (i <= getWidth() - (i2 / 2) - getPaddingLeft()) {
                z = false;
            }
            return z;
        }
        if (i <= getWidth() - i2 - getPaddingLeft()) {
            z = false;
        }
        return z;
    }

    private void setInputType(int i, boolean z) {
        int selectionStart;
        int i2 = -1;
        if (z) {
            // The selection is read before and restored after the input-type change so the cursor
            // stays put when visibility flips.
            selectionStart = getSelectionStart();
            i2 = getSelectionEnd();
        } else {
            selectionStart = -1;
        }
        setInputType(i);
        if (z) {
            setSelection(selectionStart, i2);
        }
    }

    private void setTextVisibility(boolean z) {
        if (isInputTypePassword()) {
            if (z) {
                // 145 is the text class with the visible-password variation; 129 is the text class
                // with the password variation.
                setInputType(145, true);
            } else {
                setInputType(129, true);
            }
        }
    }

    private void setUpIcon() {
        int icon = getIcon();
        this.drawableEnd = icon == 0 ? null : ContextCompat.getDrawable(getContext(), icon);
        Drawable[] compoundDrawables = getCompoundDrawables();
        // Keeps the start, top and bottom drawables and replaces only the end one.
        setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], this.drawableEnd, compoundDrawables[3]);
    }

    private void toggleTextVisibility() {
        this.isTextVisible = !this.isTextVisible;
        setTextVisibility(this.isTextVisible);
        setUpIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Acts only on finger release (action 1) when an icon is present. The icon region starts
        // at the width minus the icon width minus the left padding.
        if (motionEvent.getAction() == 1 && this.drawableEnd != null) {
            int width = this.drawableEnd.getBounds().width();
            int x = (int) motionEvent.getX();
            if (x >= getWidth() - width - getPaddingLeft()) {
                if (isClearIconClicked(x, width)) {
                    setText("");
                } else {
                    toggleTextVisibility();
                }
                // Rewriting the event as cancel (3) keeps the base class from handling this
                // release as a normal tap.
                motionEvent.setAction(3);
            }
        }
        return super.onTouchEvent(motionEvent);
    }
}

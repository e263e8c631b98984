/*
 * A compound view that builds a minus button, a number text and a plus button in code and keeps an
 * integer clamped to [minValue, maxValue]. Button clicks and the dialog's confirmed value go
 * through requestChangeNumber. That method either applies the value with setNumber or passes it to
 * an OnRequestChangeNumberListener, which decides whether to apply it. setNumber rewrites the
 * text, stores the value, notifies the OnNumberChangedListener and updates which buttons are
 * enabled. A read-only picker opens a NumberPickerDialog when its number is tapped. An editable
 * picker rewrites typed text that falls outside the range.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.p3c1000.app.R;

public class NumberPicker extends RelativeLayout implements View.OnClickListener {
    /**
     * -1 makes the constructor's setNumber(1) count as a change, so the buttons' enabled state is
     * set up at creation. No listener is registered yet at that point.
     */
    private int number = -1;
    private int minValue = 1;
    private int maxValue = Integer.MAX_VALUE;

    private ImageView decrease;
    private ImageView increase;
    private TextView numberText;

    private OnNumberChangedListener onNumberChangedListener;
    private OnRequestChangeNumberListener onRequestChangeNumberListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 of this styleable gives the decrease image, index 1 the increase image and index
        // 2 the editable flag.
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
        {
            decrease = new ImageView(context);
            decrease.setImageResource(attr.getResourceId(0, R.drawable.selector_decrease_button));
            decrease.setScaleType(ImageView.ScaleType.CENTER);
            decrease.setBackgroundResource(R.drawable.selectable_item_background_left_rounded);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_LEFT, TRUE);
            decrease.setLayoutParams(lp);
            // The ids are needed both for the RIGHT_OF/LEFT_OF rules below and for the switch in
            // onClick.
            decrease.setId(R.id.decrease);
        }
        {
            increase = new ImageView(context);
            increase.setImageResource(attr.getResourceId(1, R.drawable.selector_increase_button));
            increase.setScaleType(ImageView.ScaleType.CENTER);
            increase.setBackgroundResource(R.drawable.selectable_item_background_right_rounded);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_RIGHT, TRUE);
            increase.setLayoutParams(lp);
            increase.setId(R.id.increase);
        }
        {
            boolean isEditable = attr.getBoolean(2, false);
            // The editable flag chooses an EditText that accepts typing, otherwise a plain
            // TextView that opens the dialog on tap.
            numberText = isEditable ? new EditText(context) : new TextView(context);
            numberText.setTextAppearance(context, R.style.TextAppearance);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RIGHT_OF, decrease.getId());
            lp.addRule(LEFT_OF, increase.getId());
            numberText.setLayoutParams(lp);
            numberText.setGravity(Gravity.CENTER);
            numberText.setId(R.id.number_text);
            numberText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Runs before the TextWatcher is added, so setting the initial text does not trigger
            // it.
            setNumber(1);
            attr.recycle();

            decrease.setOnClickListener(this);
            increase.setOnClickListener(this);
            if (!isEditable) {
                numberText.setOnClickListener(this);
            } else {
                numberText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // do nothing
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // do nothing
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // getNumber parses and clamps the text. With a max of 10, typing "25"
                        // gives 10, which differs from 25, so the text is rewritten to 10. The
                        // watcher fires again on that rewrite, but the values then match and it
                        // stops. Empty text reads as 1 on both sides, so it is left empty.
                        int number = getNumber();
                        if (number != getNumberInTextView()) {
                            setNumber(number);
                        }
                    }
                });
            }
        }

        attr = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_height});
        // Makes both buttons square with a side equal to the declared layout height in pixels. If
        // no size is read, -1 is used, which is MATCH_PARENT.
        int layoutHeight = attr.getDimensionPixelSize(0, -1);
        {
            decrease.getLayoutParams().height = layoutHeight;
            decrease.getLayoutParams().width = layoutHeight;
        }
        {
            increase.getLayoutParams().height = layoutHeight;
            increase.getLayoutParams().width = layoutHeight;
        }
        {
            numberText.getLayoutParams().height = layoutHeight;
        }
        attr.recycle();

        addView(decrease);
        addView(increase);
        addView(numberText);

        setBackgroundResource(R.drawable.bg_1px_round_border);
        // The editable field always shows a plain border. The read-only text uses a selector
        // border because it is tappable.
        if (numberText instanceof EditText) {
            numberText.setBackgroundResource(R.drawable.bg_1px_border);
        } else {
            numberText.setBackgroundResource(R.drawable.selector_bg_1px_border);
        }
    }

    private void adjustButton() {
        // Each button is disabled at its limit. For example, with number 1 and min 1 the decrease
        // button is off.
        decrease.setEnabled(number > minValue);
        increase.setEnabled(number < maxValue);
    }

    private int clamp(int number) {
        if (number < minValue) {
            number = minValue;
        }
        if (number > maxValue) {
            number = maxValue;
        }
        return number;
    }

    private int getNumberInTextView() {
        // Empty, non-numeric or out-of-int-range text fails to parse and reads as 1.
        int number = 1;
        try {
            number = Integer.parseInt(numberText.getText().toString());
        } catch (NumberFormatException ignored) {
            // do nothing
        }
        return number;
    }

    private void notifyNumberChanged(int number) {
        if (onNumberChangedListener != null) {
            onNumberChangedListener.onNumberChanged(number);
        }
    }

    /**
     * A registered request listener replaces the direct setNumber. The number only changes if that
     * listener later calls setNumber itself.
     */
    void requestChangeNumber(int number) {
        if (onRequestChangeNumberListener != null) {
            // a listener is registered, user decide whether change number or not
            onRequestChangeNumberListener.onRequestChangeNumber(number);
        } else {
            setNumber(number);
        }
    }

    public EditText getEditText() {
        if (numberText instanceof EditText) {
            return (EditText) numberText;
        }
        // Null for a read-only picker. NumberPickerDialog calls this on its own picker and uses
        // the result without a check.
        return null;
    }

    public int getNumber() {
        // For example, with min 2 and text "0" this returns 2.
        return clamp(getNumberInTextView());
    }

    @Override
    public void onClick(View v) {
        // Works from the stored value rather than the text, so unconfirmed typing does not shift
        // the step. Number 5 with min 1 requests 4.
        int number = this.number;
        switch (v.getId()) {
            case R.id.decrease:
                if (number > minValue) {
                    number--;
                } else {
                    return;
                }
                requestChangeNumber(clamp(number));
                break;
            case R.id.increase:
                if (number < maxValue) {
                    number++;
                } else {
                    return;
                }
                requestChangeNumber(clamp(number));
                break;
            case R.id.number_text:
                if (v.getContext() == null) {
                    return;
                }
                NumberPickerDialog dialog = new NumberPickerDialog(v.getContext());
                dialog.setInitialNumber(this.number);
                dialog.setLimit(minValue, maxValue);
                // The dialog's confirmed value goes through the same request path as the buttons.
                dialog.setOnConfirmedListener(this::requestChangeNumber);
                dialog.show();
                break;
        }
    }

    public void resetLimit() {
        minValue = 1;
        maxValue = Integer.MAX_VALUE;
        adjustButton();
    }

    /**
     * An inverted range collapses to the minimum, so setLimit(5, 3) gives [5, 5]. The current
     * number is not clamped again here, and the next setNumber applies the new range.
     */
    public void setLimit(int minValue, int maxValue) {
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        this.minValue = minValue;
        this.maxValue = maxValue;
        adjustButton();
    }

    public void setNumber(int number) {
        number = clamp(number);
        // The text is always rewritten, even when the value is unchanged, and setTextKeepState
        // keeps the view's existing text state. Listeners and the buttons are only updated when
        // the clamped value differs.
        numberText.setTextKeepState(String.valueOf(number));
        if (this.number != number) {
            this.number = number;
            notifyNumberChanged(number);
            adjustButton();
        }
    }

    public void setOnNumberChangedListener(OnNumberChangedListener l) {
        onNumberChangedListener = l;
    }

    public void setOnRequestChangeNumberListener(OnRequestChangeNumberListener l) {
        onRequestChangeNumberListener = l;
    }

    /**
     * Called after the stored number has actually changed.
     */
    public interface OnNumberChangedListener {
        void onNumberChanged(int number);
    }

    /**
     * Receives proposed values from the buttons or dialog instead of having them applied. The
     * implementation decides whether to call setNumber.
     */
    public interface OnRequestChangeNumberListener {
        void onRequestChangeNumber(int number);
    }
}

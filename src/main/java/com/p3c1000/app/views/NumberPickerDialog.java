/*
 * A dialog that shows an editable NumberPicker from its layout, with cancel and confirm buttons.
 * The initial number and limits are only stored by the setters and applied in onCreate, so they
 * take effect only if set before the dialog is created. Confirm passes the picker's clamped number
 * to the listener and dismisses. Cancel dismisses without calling the listener.
 */
package com.p3c1000.app.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.p3c1000.app.R;

class NumberPickerDialog extends Dialog {
    interface OnConfirmedListener {
        void onConfirmed(int number);
    }

    private int initialNumber = 1;
    private int minValue = 1;
    private int maxValue = Integer.MAX_VALUE;

    private OnConfirmedListener onConfirmedListener;

    NumberPickerDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    private void notifyConfirmed(int number) {
        if (onConfirmedListener != null) {
            onConfirmedListener.onConfirmed(number);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_number_picker);
        {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The width is a fixed fraction of the screen width. On a 1080 px screen that is
                // 809.28, which the int cast truncates to 809.
                layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.7493333f);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                window.setAttributes(layoutParams);
            }
        }
        final NumberPicker numberPicker = (NumberPicker) findViewById(R.id.number_picker);
        {
            // The number is clamped against the picker's default [1, MAX] range before setLimit
            // runs, and setLimit does not clamp it again. The confirm button reads getNumber,
            // which clamps against the new limits.
            numberPicker.setNumber(initialNumber);
            numberPicker.setLimit(minValue, maxValue);
            EditText editText = numberPicker.getEditText();
            // Selects all the text so typing replaces the number, and asks for the keyboard to be
            // shown.
            editText.selectAll();
            editText.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        findViewById(R.id.cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.confirm).setOnClickListener(view -> {
            notifyConfirmed(numberPicker.getNumber());
            dismiss();
        });
    }

    void setInitialNumber(int initialNumber) {
        this.initialNumber = initialNumber;
    }

    /**
     * An inverted range collapses to the minimum, the same rule NumberPicker.setLimit uses.
     */
    void setLimit(int minValue, int maxValue) {
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    void setOnConfirmedListener(OnConfirmedListener listener) {
        onConfirmedListener = listener;
    }
}

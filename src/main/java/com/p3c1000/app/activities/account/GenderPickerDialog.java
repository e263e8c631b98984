/*
 * Builds the rows of dialog_gender_picker in onCreate. Male and female hand Profile.GENDER_MALE or
 * Profile.GENDER_FEMALE to the listener given at construction, and cancel dismisses without
 * calling the listener.
 */
package com.p3c1000.app.activities.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.p3c1000.app.R;
import com.p3c1000.app.models.Profile;
import com.p3c1000.app.views.BottomFullWidthDialog;

/**
 * Bottom sheet offering male and female. A pick is only reported; the listener decides whether the
 * dialog closes.
 */
public class GenderPickerDialog extends BottomFullWidthDialog {

    /**
     * Must be non-null, because both gender handlers call it without a check.
     */
    private OnGenderSelectedListener listener;

    public GenderPickerDialog(Context context, OnGenderSelectedListener listener) {
        super(context, 0.25f);
        this.listener = listener;
    }

    void onMaleClicked(View view) {
        listener.onGenderSelected(Profile.GENDER_MALE);
    }

    void onFemaleClicked(View view) {
        listener.onGenderSelected(Profile.GENDER_FEMALE);
    }

    void onCancelClicked(View view) {
        // Only cancel closes the dialog from inside this class.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gender_picker);

        findViewById(R.id.male).setOnClickListener(this::onMaleClicked);
        findViewById(R.id.female).setOnClickListener(this::onFemaleClicked);
        findViewById(R.id.cancel).setOnClickListener(this::onCancelClicked);
    }

    public interface OnGenderSelectedListener {
        void onGenderSelected(int gender);
    }
}

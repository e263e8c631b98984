/*
 * Reports each NumberPicker change to SelectPropertiesAndCountDialog.notifyCountChanged and passes
 * the new number unchanged; the held Object is cast to the dialog on every call.
 */
package com.p3c1000.app.activities.item;

import com.p3c1000.app.views.NumberPicker;

final class SelectPropertiesNumberChangedListener implements NumberPicker.OnNumberChangedListener {

    private final Object target;

    public SelectPropertiesNumberChangedListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onNumberChanged(int number) {
        ((SelectPropertiesAndCountDialog)target).notifyCountChanged(number);
    }
}

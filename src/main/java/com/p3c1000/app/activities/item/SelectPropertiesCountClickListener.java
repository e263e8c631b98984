/*
 * Calls dismiss on the held SelectPropertiesAndCountDialog when the view is clicked; the clicked
 * view is ignored and the target is cast on each click.
 */
package com.p3c1000.app.activities.item;

import android.view.View;

final class SelectPropertiesCountClickListener implements View.OnClickListener {

    private final Object target;

    public SelectPropertiesCountClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ((SelectPropertiesAndCountDialog)target).dismiss();
    }
}

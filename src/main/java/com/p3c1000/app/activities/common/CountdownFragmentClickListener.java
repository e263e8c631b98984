/*
 * Forwards each view click to send() on the held receiver, cast to CountdownFragment only when a
 * click arrives.
 */
package com.p3c1000.app.activities.common;

import android.view.View;

final class CountdownFragmentClickListener implements View.OnClickListener {
    private final Object receiver;

    public CountdownFragmentClickListener(Object receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onClick(View view) {
        ((CountdownFragment) this.receiver).send();
    }
}

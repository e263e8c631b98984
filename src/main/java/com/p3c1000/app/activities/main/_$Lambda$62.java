/*
 * Click listener that casts its stored target to GuideActivity and forwards each click to
 * onSkipClicked, which leaves the guide.
 */
package com.p3c1000.app.activities.main;

import android.view.View;

final class _$Lambda$62 implements View.OnClickListener {
    private final Object target;

    private final void invoke(View view) {
        ((GuideActivity) this.target).onSkipClicked(view);
    }

    public _$Lambda$62(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}

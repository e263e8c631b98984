/*
 * Click listener that casts its stored target to GuideActivity and forwards each click to
 * onEnterAppClicked, which leaves the guide.
 */
package com.p3c1000.app.activities.main;

import android.view.View;

final class _$Lambda$63 implements View.OnClickListener {
    private final Object target;

    private final void invoke(View view) {
        ((GuideActivity) this.target).onEnterAppClicked(view);
    }

    public _$Lambda$63(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}

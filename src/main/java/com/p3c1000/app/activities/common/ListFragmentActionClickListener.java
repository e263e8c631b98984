/*
 * Relays the empty view's action-button click to onEmptyViewAction on the receiver, which is held
 * as Object and cast to ListFragment per click.
 */
package com.p3c1000.app.activities.common;

import android.view.View;

import com.p3c1000.app.views.EmptyView;

final class ListFragmentActionClickListener implements EmptyView.OnActionClickListener {
    private final Object receiver;

    public ListFragmentActionClickListener(Object receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onActionClicked(View view) {
        ((ListFragment) this.receiver).onEmptyViewAction();
    }
}

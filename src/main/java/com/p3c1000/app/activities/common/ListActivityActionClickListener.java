/*
 * Relays the empty view's action-button click to onEmptyViewAction on the receiver, which is held
 * as Object and cast to ListActivity per click.
 */
package com.p3c1000.app.activities.common;

import android.view.View;

import com.p3c1000.app.views.EmptyView;

final class ListActivityActionClickListener implements EmptyView.OnActionClickListener {
    private final Object receiver;

    public ListActivityActionClickListener(Object receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onActionClicked(View view) {
        ((ListActivity) this.receiver).onEmptyViewAction();
    }
}

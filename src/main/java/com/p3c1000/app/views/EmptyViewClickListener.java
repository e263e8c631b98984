/*
 * Forwards clicks to the captured EmptyView's onActionClick with the clicked view; the EmptyView
 * is cast from Object on each call.
 */
package com.p3c1000.app.views;

import android.view.View;

final class EmptyViewClickListener
    implements View.OnClickListener
{
    private final Object emptyView;

    private final void invoke(View view) {
        ((EmptyView)emptyView).onActionClick(view);
    }

    public EmptyViewClickListener(Object emptyView)
    {
        this.emptyView = emptyView;
    }

    @Override
	public final void onClick(View view) {
		invoke(view);
    }
}

package com.p3c1000.app.activities.main.cart;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a list row click to onItemClick on the stored CartFragment, passing the adapter view,
 * row view, position and id unchanged.
 */
final /* synthetic */ class CartFragmentItemClickListener3 implements AdapterView.OnItemClickListener {
    private final /* synthetic */ Object val$fragment;

    /**
     * Position is the row index in the adapter while id is the adapter's row id; both are passed
     * on untouched, so the fragment chooses which one to use.
     */
    private final /* synthetic */ void invoke(AdapterView adapterView, View view, int position, long id) {
        ((CartFragment) this.val$fragment).onItemClick(adapterView, view, position, id);
    }

    public CartFragmentItemClickListener3(Object fragment) {
        this.val$fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        invoke(adapterView, view, position, id);
    }
}

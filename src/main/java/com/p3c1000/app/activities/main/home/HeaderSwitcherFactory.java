package com.p3c1000.app.activities.main.home;

import android.view.View;
import android.widget.ViewSwitcher;

/**
 * Builds the views for the header's ViewSwitcher by delegating to the owner, which must be a
 * HeaderViewManager or makeView throws ClassCastException.
 */
final class HeaderSwitcherFactory implements ViewSwitcher.ViewFactory {

    private final Object owner;

    public HeaderSwitcherFactory(Object owner) {
        this.owner = owner;
    }

    @Override
    public final View makeView() {
        return ((HeaderViewManager) owner).makeSwitcherView();
    }
}

/*
 * Stand-in for ConvenientBanner 2.0.5's page holder (com.bigkoo.convenientbanner is not served):
 * makes one page's view and binds one data item to it.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}

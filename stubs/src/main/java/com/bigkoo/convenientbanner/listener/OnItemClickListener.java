/*
 * Stand-in for ConvenientBanner 2.0.5's page click listener (com.bigkoo.convenientbanner is not
 * served): gets the position of the tapped page within the data list.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}

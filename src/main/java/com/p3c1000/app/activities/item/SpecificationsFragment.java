/*
 * Lists an item's specifications in a ListView, which load() fills from the shared item detail,
 * with a button that smoothly scrolls back to the top.
 */
package com.p3c1000.app.activities.item;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.p3c1000.app.R;
import com.p3c1000.app.adapters.SpecificationsAdapter;
import com.p3c1000.app.models.ItemDetail;

import java.util.ArrayList;

public class SpecificationsFragment extends BaseItemDetailFragment {
    private SpecificationsAdapter adapter;

    /**
     * Does nothing until onCreateView has built the adapter, or while no item detail is available;
     * otherwise it swaps in the specifications and redraws the list.
     */
    @Override
    protected void load() {
        if (adapter != null) {
            ItemDetail detail = getItemDetail();
            if (detail != null) {
                adapter.setDataSource(detail.getSpecifications());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_specifications, container, false);

        final ListView listView = (ListView) v.findViewById(R.id.list_view);

        // Starts with an empty list; load() supplies the data.
        adapter = new SpecificationsAdapter(getActivity(), new ArrayList<>());
        listView.setAdapter(adapter);

        final View scrollToTop = v.findViewById(R.id.scroll_to_top);
        scrollToTop.setOnClickListener((View view) -> listView.smoothScrollToPosition(0));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The scroll-to-top button shows only once the first row has scrolled off, that
                // is, when the first visible position is above 0.
                scrollToTop.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
            }
        });
        return v;
    }
}

/*
 * Fragment counterpart of ListActivity, without the toolbar: pull to refresh, the list with an
 * optional load-more footer and paging, and an empty view. onCreateView gives that content;
 * subclasses call it first and then fill the list.
 */
package com.p3c1000.app.activities.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.p3c1000.app.R;
import com.p3c1000.app.models.Paging;
import com.p3c1000.app.views.EmptyView;
import com.p3c1000.app.views.ManagedListView;

public class ListFragment extends BaseFragment {
    private SwipyRefreshLayout refreshLayout;
    private ManagedListView listView;
    private int loadMoreStatus;

    public TextView enableLoadingMoreFooterTextView() {
        return listView.enableLoadingMoreFooterTextView();
    }

    /**
     * Shows the content view's empty view whenever the adapter has no rows; its action calls
     * onEmptyViewAction.
     */
    protected EmptyView enableEmptyView(View contentView) {
        EmptyView emptyView = (EmptyView) contentView.findViewById(R.id.base_list_empty);
        listView.setEmptyView(emptyView);
        emptyView.setOnActionClickListener(view -> onEmptyViewAction());
        return emptyView;
    }

    public Paging getPaging() {
        return listView.getPaging();
    }

    protected void onConfigureListView(ListView listView) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.base_list_content, container, false);
        refreshLayout = (SwipyRefreshLayout) contentView.findViewById(R.id.base_list_refresh);
        listView = (ManagedListView) contentView.findViewById(R.id.base_list);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        listView.setOnItemClickListener((parent, view, position, id) -> onListItemClick(listView, view, position, id));
        listView.setOnLoadMoreListener(this::onLoadMoreRequested);
        onConfigureListView(listView);
        return contentView;
    }

    protected void onEmptyViewAction() {
    }

    protected void onListItemClick(ListView l, View v, int position, long id) {
    }

    protected void onLoadMore() {
    }

    /**
     * The list asks on every scroll step while its footer shows; a page is asked for only while
     * none is loading.
     */
    private void onLoadMoreRequested() {
        if (loadMoreStatus != ManagedListView.LOAD_MORE_STATUS_LOADING) {
            onLoadMore();
        }
    }

    protected void onRefresh(SwipyRefreshLayoutDirection direction) {
    }

    public void resetPaging() {
        listView.resetPaging();
    }

    public void setListAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setLoadMoreStatus(int status) {
        loadMoreStatus = status;
        listView.setLoadMoreStatus(status);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }
}

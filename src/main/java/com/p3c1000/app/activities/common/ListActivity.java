/*
 * Base for screens that are one list: a toolbar, pull to refresh, the list with an optional
 * load-more footer and paging, and an empty view. Subclasses fill the list through setListAdapter
 * and override the hooks they need; they don't call setContentView.
 */
package com.p3c1000.app.activities.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.p3c1000.app.R;
import com.p3c1000.app.models.Paging;
import com.p3c1000.app.views.EmptyView;
import com.p3c1000.app.views.ManagedListView;

public class ListActivity extends ToolbarActivity {
    private SwipyRefreshLayout refreshLayout;
    private ManagedListView listView;
    private EmptyView emptyView;
    private int loadMoreStatus;

    public TextView enableLoadingMoreFooterTextView() {
        return listView.enableLoadingMoreFooterTextView();
    }

    /**
     * Shows the empty view whenever the adapter has no rows; its action calls onEmptyViewAction.
     */
    protected EmptyView enableEmptyView() {
        listView.setEmptyView(emptyView);
        emptyView.setOnActionClickListener(view -> onEmptyViewAction());
        return emptyView;
    }

    public ListView getListView() {
        return listView;
    }

    public Paging getPaging() {
        return listView.getPaging();
    }

    /**
     * Called from onCreate, before the subclass's own onCreate code, to style the list.
     */
    protected void onConfigureListView(ListView listView) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.base_list_refresh);
        listView = (ManagedListView) findViewById(R.id.base_list);
        emptyView = (EmptyView) findViewById(R.id.base_list_empty);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        listView.setOnItemClickListener((parent, view, position, id) -> onListItemClick(listView, view, position, id));
        listView.setOnLoadMoreListener(this::onLoadMoreRequested);
        onConfigureListView(listView);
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
    void onLoadMoreRequested() {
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

    /**
     * One of ManagedListView's LOAD_MORE_STATUS_ values.
     */
    public void setLoadMoreStatus(int status) {
        loadMoreStatus = status;
        listView.setLoadMoreStatus(status);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }
}

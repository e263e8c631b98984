/*
 * Lists headlines page by page. onCreate installs an empty adapter and loads the first page, swipe
 * refresh resets paging and reloads, and the load-more footer fetches the next page. All requests
 * share the paging state from ListActivity, and getHeadlines reads it both before the request and
 * in its callback. Tapping a row opens HeadlineDetailActivity for that headline.
 */
package com.p3c1000.app.activities.main.home.headline;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ListActivity;
import com.p3c1000.app.adapters.HeadlinesAdapter;
import com.p3c1000.app.models.Headline;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HeadlinesActivity extends ListActivity {
    private HeadlinesAdapter adapter;

    /**
     * Page index 1 means a fresh load, so the refresh spinner shows. On success the old rows are
     * cleared just before the new ones go in, so they stay visible until then. A non-empty page is
     * appended and paging advances: after page 2 the next index is 3. An empty page marks the end
     * with status 3. Any failure sets status 4 without advancing, so the next load retries the
     * same page.
     */
    private void getHeadlines() {
        if (getPaging().getNextPageIndexStartWith1() == 1) {
            setRefreshing(true);
        }
        // 2: loading
        setLoadMoreStatus(2);
        cancelOnDestroy(Requests.getHeadlines(getPaging(), response -> {
            setRefreshing(false);
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                if (getPaging().getNextPageIndexStartWith1() == 1) {
                    adapter.clear();
                }
                List<Headline> headlineList = Headline.parse(parser.getData());
                if (headlineList.size() > 0) {
                    adapter.addAll(headlineList);
                    getPaging().advance();
                    setLoadMoreStatus(1);
                } else {
                    getPaging().setNoMore();
                    setLoadMoreStatus(3);
                }
            } else {
                Toasts.showError(this, parser.getErrorCode());
                setLoadMoreStatus(4);
            }
        }, error -> {
            setRefreshing(false);
            Toasts.showNetworkError(this, error);
            setLoadMoreStatus(4);
        }));
    }

    @Override
    protected void onConfigureListView(ListView listView) {
        super.onConfigureListView(listView);
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        ViewUtils.styleHeadlineToolbar(getToolbar());

        enableLoadingMoreFooterTextView();

        // The adapter starts empty; rows arrive only through getHeadlines.
        adapter = new HeadlinesAdapter(this, 0, new ArrayList<>());
        setListAdapter(adapter);
        getHeadlines();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        HeadlineDetailActivity.open(this, ((Headline) getListView().getItemAtPosition(position)).getId());
    }

    @Override
    protected void onLoadMore() {
        getHeadlines();
    }

    @Override
    protected void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Paging goes back to page 1, so getHeadlines takes its first-page branch, showing the
        // spinner and clearing old rows.
        resetPaging();
        getHeadlines();
    }
}

/*
 * Lists the help entries of one category, page by page, using the shared ListActivity paging. The
 * category arrives as a parcelable intent extra, and onCreate must read it before the first load
 * because the title and every request depend on it. Tapping an entry fetches its content through
 * the headline request and opens it in WebViewActivity, titled with the category's name. An
 * external entry opens its URL, and any other shows its HTML body as data.
 */
package com.p3c1000.app.activities.main.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ListActivity;
import com.p3c1000.app.activities.common.WebViewActivity;
import com.p3c1000.app.adapters.HelpsAdapter;
import com.p3c1000.app.models.Headline;
import com.p3c1000.app.models.Help;
import com.p3c1000.app.models.HelpCategory;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;

import java.util.ArrayList;
import java.util.List;

public class HelpsActivity extends ListActivity {
    public static final String EXTRA_HELP_CATEGORY = "extra_help_category";

    private HelpsAdapter adapter;

    /**
     * Set once in onCreate from the intent. getHelps reads it for every request, and
     * getHelpThenShow reads it for the page title.
     */
    private HelpCategory helpCategory;

    /**
     * The help's id is sent as headlineId to the headline request, and the result is parsed as a
     * Headline. If it is external its URL is opened; otherwise its body is shown as data. The
     * title is the category name, not the entry's.
     */
    private void getHelpThenShow(String headlineId) {
        showLoadingDialog();
        cancelOnDestroy(Requests.getHeadline(headlineId, response -> {
            hideLoadingDialog();
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                Headline headline = new Headline(parser.getData());
                if (headline.isExternal()) {
                    WebViewActivity.open(this, helpCategory.getName(), headline.getExternalUrl(), true);
                } else {
                    WebViewActivity.showData(this, helpCategory.getName(), headline.getBody(), true);
                }
            } else {
                Toasts.showError(this, parser.getErrorCode());
            }
        }, error -> {
            hideLoadingDialog();
            Toasts.showNetworkError(this, error);
        }));
    }

    public static void open(Context context, HelpCategory helpCategory) {
        Intent intent = new Intent(context, HelpsActivity.class);
        intent.putExtra(EXTRA_HELP_CATEGORY, helpCategory);
        context.startActivity(intent);
    }

    /**
     * Page index 1 shows the spinner and clears old rows on success. The response may carry
     * PageCount. optInt gives 0 when the key is missing, and only a positive value updates the
     * maximum, so a response without it keeps the earlier limit.
     */
    public void getHelps() {
        if (getPaging().getNextPageIndexStartWith1() == 1) {
            setRefreshing(true);
        }
        // 2: loading
        setLoadMoreStatus(2);
        cancelOnDestroy(Requests.getHelps(helpCategory, getPaging(), response -> {
            setRefreshing(false);
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                if (getPaging().getNextPageIndexStartWith1() == 1) {
                    adapter.clear();
                }
                List<Help> helps = Help.parse(parser.getData());
                int maxPageCount = parser.getData().optInt("PageCount");
                if (maxPageCount > 0) {
                    getPaging().setMaxPageCount(maxPageCount);
                }
                // A non-empty page is appended and paging advances. hasNext then picks the footer
                // status: 1 when another page remains, otherwise 5. An empty page also ends paging
                // with setNoMore and status 5. Errors set status 4 without advancing, so the next
                // load repeats the same page.
                if (helps.size() > 0) {
                    adapter.addAll(helps);
                    getPaging().advance();
                    if (getPaging().hasNext()) {
                        setLoadMoreStatus(1);
                    } else {
                        setLoadMoreStatus(5);
                    }
                } else {
                    getPaging().setNoMore();
                    setLoadMoreStatus(5);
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
        listView.setBackground(null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every launch must go through open so this extra is present, because setTitle reads its
        // name with no null check. It is read before getHelps, which sends it with the request.
        helpCategory = getIntent().getParcelableExtra(EXTRA_HELP_CATEGORY);
        setTitle(helpCategory.getName());

        enableLoadingMoreFooterTextView();

        adapter = new HelpsAdapter(this, 0, new ArrayList<>());
        setListAdapter(adapter);
        getHelps();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        useCompactMenu();
        return result;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Positions with no item are ignored. Otherwise the entry's content is fetched under a
        // loading dialog before anything opens.
        Help help = (Help) getListView().getItemAtPosition(position);
        if (help != null) {
            getHelpThenShow(help.getId());
        }
    }

    @Override
    protected void onLoadMore() {
        getHelps();
    }

    @Override
    protected void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Paging returns to page 1, so getHelps shows the spinner and clears the list when the
        // response arrives.
        resetPaging();
        getHelps();
    }
}

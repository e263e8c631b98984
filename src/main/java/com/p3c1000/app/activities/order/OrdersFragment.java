/*
 * Shows a paged list of orders of one type, fetched with the account's access token. Full reloads
 * (pull refresh, resume while visible, becoming visible) reset paging and go through queryOrders,
 * which clears the adapter only on the first page and appends later pages; load-more appends the
 * next page. updateOrders instead refetches just the page holding a given position and splices it
 * into the shared orderList that backs the adapter, and it runs when the adapter reports an
 * invalidation. Tapping an order opens its detail screen for a result.
 */
package com.p3c1000.app.activities.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ListFragment;
import com.p3c1000.app.activities.main.MainActivity;
import com.p3c1000.app.adapters.OrdersAdapter;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.Order;
import com.p3c1000.app.models.Orders;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrdersFragment extends ListFragment {
    private static final int INTENT_VIEW_DETAIL = 1;

    public static final String ARGUMENT_ORDER_TYPE = "argument_order_type";

    public static final String EXTRA_AFFECT_FOLLOWING = "extra_affect_following";
    public static final String EXTRA_POSITION = "extra_position";

    /**
     * Order type sent with each query and used to pick the empty-view text; onCreateView replaces
     * it from the fragment arguments, defaulting to 1.
     */
    private int type = 1;

    private OrdersAdapter adapter;
    /**
     * Backing list shared with the adapter; updateOrders edits it directly by index and then
     * notifies the adapter, while queryOrders goes through the adapter's clear and addAll.
     */
    private List<Order> orderList = new ArrayList<>();
    /**
     * Last value given to setUserVisibleHint; onResume reloads only when it is true.
     */
    private boolean isVisibleToUser;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case INTENT_VIEW_DETAIL:
                    // Position of the order that was opened; 0 if the result carries none.
                    final int position = data.getIntExtra(EXTRA_POSITION, 0);
                    final boolean affectFollowing = data.getBooleanExtra(EXTRA_AFFECT_FOLLOWING, false);
                    // The listener is reinstalled only when the list has orders.
                    if (orderList.size() > 0) {
                        // The reload waits until the adapter next reports an invalidation, and the
                        // request uses the position and flag that the adapter passes; onResume
                        // reloads the list on the way back from the detail screen.
                        adapter.setOnInvalidatedListener(new OrdersAdapter.OnInvalidatedListener() {
                            @Override
                            public void onInvalidated(int invalidatedPosition, boolean affectToFollowing) {
                                updateOrders(invalidatedPosition, affectToFollowing);
                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    protected void onConfigureListView(ListView listView) {
        super.onConfigureListView(listView);
        listView.setDivider(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Arguments must be set before the view is created, or this call fails on null.
        type = getArguments().getInt(ARGUMENT_ORDER_TYPE, 1);
        adapter = new OrdersAdapter(getActivity(), 0, type, orderList);
        // Lets the adapter request a refresh of the page around a list position; see updateOrders.
        adapter.setOnInvalidatedListener(new OrdersAdapter.OnInvalidatedListener() {
            @Override
            public void onInvalidated(int position, boolean affectToFollowing) {
                updateOrders(position, affectToFollowing);
            }
        });
        setListAdapter(adapter);
        final EmptyView emptyView = enableEmptyView(contentView);
        emptyView.setImageResource(R.drawable.ic_no_order);
        // Type 1 offers an action that opens the main screen through onEmptyViewAction; types 2
        // and 3 show the same text with the action hidden; any other type keeps the empty view's
        // defaults.
        switch (type) {
            case 1:
                emptyView.setDescription(R.string.no_order_yet);
                emptyView.setActionTitle(R.string.explore_around);
                break;
            case 2:
                emptyView.setDescription(R.string.no_order_of_this_type);
                emptyView.setActionVisible(false);
                break;
            case 3:
                emptyView.setDescription(R.string.no_order_of_this_type);
                emptyView.setActionVisible(false);
                break;
        }
        enableLoadingMoreFooterTextView();
        return contentView;
    }

    private void queryOrders() {
        // Only the first page shows the refresh spinner; later pages rely on the load-more footer,
        // whose status is 2 while the request runs.
        if (getPaging().getNextPageIndexStartWith1() == 1) setRefreshing(true);
        setLoadMoreStatus(2);
        cancelOnDestroy(Requests.queryOrders(Accounts.getAccessToken(getActivity()),
                type, getPaging().getNextPageIndexStartWith1(), getPaging().getPageSize(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        setRefreshing(false);
                        ResponseParser parser = new ResponseParser(response);
                        if (parser.isOk()) {
                            // Clearing happens only after a successful first-page response, so the
                            // old rows stay visible during the request and after a failure.
                            if (getPaging().getNextPageIndexStartWith1() == 1) adapter.clear();
                            Orders orders = new Orders(parser.getData());
                            // A non-empty page advances paging and sets status 1; an empty page
                            // marks paging as having no more and sets status 3, so a short page
                            // alone does not end loading.
                            if (orders.getOrders().size() > 0) {
                                getPaging().advance();
                                adapter.addAll(orders.getOrders());
                                setLoadMoreStatus(1);
                            } else {
                                setLoadMoreStatus(3);
                                getPaging().setNoMore();
                            }
                        } else {
                            // Server errors and network errors both leave the list and paging
                            // unchanged and set status 4.
                            Toasts.showError(getActivity(), parser.getErrorCode());
                            setLoadMoreStatus(4);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setRefreshing(false);
                        Toasts.showNetworkError(getActivity(), error);
                        setLoadMoreStatus(4);
                    }
                }));
    }

    // Reloads the page that contains the given position and replaces it in the list
    private void updateOrders(final int currentPosition, final boolean clearFollowingItems) {
        // Integer division maps the zero-based position to a one-based page: with page size 10,
        // position 23 gives 23 / 10 + 1 = 3, and so does position 20.
        final int currentPageIndex = currentPosition / getPaging().getPageSize() + 1;
        setRefreshing(true);
        cancelOnDestroy(Requests.queryOrders(Accounts.getAccessToken(getActivity()),
                type, currentPageIndex, getPaging().getPageSize(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        setRefreshing(false);
                        ResponseParser parser = new ResponseParser(response);
                        if (parser.isOk()) {
                            // Removes everything from the page start to the end of the list and
                            // rewinds paging to this page; with page size 10, page 3 and 45 rows,
                            // rows 20 to 44 go. The page start must not exceed the list size, or
                            // subList throws.
                            if (clearFollowingItems) {
                                orderList.subList(
                                        (currentPageIndex - 1) * getPaging().getPageSize(),
                                        orderList.size()).clear();
                                getPaging().setCurrentIndexStartWith1(currentPageIndex);
                            } else {
                                // Otherwise only this page's rows are removed; min keeps the end
                                // inside a short last page, so page 3 of a 25-row list removes
                                // rows 20 to 24 rather than 20 to 29.
                                orderList.subList(
                                        (currentPageIndex - 1) * getPaging().getPageSize(),
                                        Math.min(getPaging().getPageSize() * currentPageIndex, orderList.size())).clear();
                            }
                            Orders orders = new Orders(parser.getData());
                            if (orders.getOrders().size() > 0) {
                                // New rows are inserted at the page start, so later pages keep
                                // their order; if the page comes back empty nothing is inserted
                                // and the removed rows stay gone.
                                orderList.addAll((currentPageIndex - 1) * getPaging().getPageSize(), orders.getOrders());
                            }
                            // Needed because orderList was changed directly rather than through
                            // the adapter's own methods.
                            adapter.notifyDataSetChanged();
                        } else {
                            Toasts.showError(getActivity(), parser.getErrorCode());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setRefreshing(false);
                        Toasts.showNetworkError(getActivity(), error);
                    }
                }));
    }

    @Override
    protected void onEmptyViewAction() {
        // Opens the main screen at index 0; reached from the empty view's action, which only type
        // 1 shows.
        MainActivity.open(getActivity(), 0);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Order order = (Order) l.getItemAtPosition(position);
        if (order != null) {
            // Passes the order id and its list position to the detail screen; a RESULT_OK reply is
            // handled in onActivityResult under INTENT_VIEW_DETAIL.
            startActivityForResult(OrderActivity.newIntent(getActivity(), order.getId(), position), INTENT_VIEW_DETAIL);
        }
    }

    @Override
    protected void onLoadMore() {
        // Fetches whichever page paging points to next, appending to the list.
        queryOrders();
    }

    @Override
    protected void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull in either direction restarts from the first page; the direction is ignored.
        resetPaging();
        queryOrders();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser) {
            resetPaging();
            queryOrders();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps a hint that arrives before the fragment is attached from starting a query.
        if (isVisibleToUser && isAdded()) {
            resetPaging();
            queryOrders();
        }
        // Stored after the check so onResume can decide whether to reload.
        this.isVisibleToUser = isVisibleToUser;
    }
}

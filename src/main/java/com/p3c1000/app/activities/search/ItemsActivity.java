/*
 * Shows a paged list of search results that the user can sort, filter through a side drawer, pull
 * to reload or extend, and switch between list and grid layouts. Search criteria arrive as a
 * parcelable in the launching intent and are copied into one shared SearchOptions, whose Paging
 * object tracks which page to fetch next. Every change of sort or filter, and every top pull,
 * resets paging, clears the shared items list and calls getItems, which appends the next page and
 * advances paging on success. Both adapters wrap the same items list, so one notifyDataSetChanged
 * refreshes whichever adapter is attached.
 */
package com.p3c1000.app.activities.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseActivity;
import com.p3c1000.app.activities.item.BrowseHistoriesActivity;
import com.p3c1000.app.adapters.ItemsAdapter;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.core.Intents;
import com.p3c1000.app.models.CartItem;
import com.p3c1000.app.models.Item;
import com.p3c1000.app.models.Paging;
import com.p3c1000.app.models.SearchOptions;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.HotWordsManager;
import com.p3c1000.app.utils.Toasts;

import java.util.ArrayList;

import org.json.JSONObject;

public class ItemsActivity extends BaseActivity implements SortView.OnSortTypeChangedListener, SortView.OnFilterClickedListener, SifterView.OnPickedListener, SwipyRefreshLayout.OnRefreshListener {

    private static final String EXTRA_SEARCH_OPTIONS = "extra_search_options";
    /**
     * Shared backing list for both adapters; it is cleared before every fresh search and appended
     * to by each successful load, so it grows across bottom pulls.
     */
    ArrayList<Item> items = new ArrayList<>();

    RecyclerView recyclerView;

    TextView queryView;

    View emptyView;

    View histories;

    View toTop;

    SortView sortView;

    DrawerLayout drawerLayout;
    SifterView sifterView;
    ItemsAdapter listAdapter;
    ItemsAdapter gridAdapter;
    /**
     * Starts true because setUp attaches the list adapter first; onOptionsItemSelected flips it
     * with XOR before choosing the layout.
     */
    boolean viewAsList = true;
    /**
     * Created on the first switch to grid and reused after that, so viewAsList removes the same
     * instance that viewAsGrid added.
     */
    RecyclerView.ItemDecoration gridItemDecoration;
    MenuItem viewSwitch;

    /**
     * Mutable search state sent with every request; intent fields, sort type and sifter values are
     * written into this one object instead of a new one being built.
     */
    SearchOptions options = new SearchOptions();
    SwipyRefreshLayout swipeLayout;

    /**
     * Taken from options in setUp, so resetting or advancing it changes the page that options
     * carries into the next request.
     */
    Paging paging;
    /**
     * Running sum of vertical scroll deltas since the last layout switch; the back-to-top button
     * shows once it exceeds one viewport height.
     */
    int scrollOffset;
    private boolean isSearchFromCoupons;

    /**
     * The options go in as a parcelable extra; setUp copies out only the query, category, coupon
     * and Syrazo-only fields plus the from-coupons flag.
     */
    public static Intent newSearchIntent(Context context, SearchOptions options) {
        Intent intent = new Intent(context, ItemsActivity.class);
        intent.putExtra(EXTRA_SEARCH_OPTIONS, options);
        return intent;
    }

    /**
     * Swaps the empty placeholder and the refresh layout according to whether any items are
     * loaded; it runs after every response, so a failed or empty first page leaves the placeholder
     * showing.
     */
    private void setEmptyViewVisibility() {
        emptyView.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
        swipeLayout.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void setSearchFromCoupons(boolean isSearchFromCoupons) {
        this.isSearchFromCoupons = isSearchFromCoupons;
    }

    /**
     * Runs only when no query was given and shows the first hot word as the search box hint. The
     * Syrazo-only flag selects a separate word source; otherwise the words are scoped by category.
     * A null or empty result leaves the hint unchanged.
     */
    private void getTrends() {
        HotWordsManager manager = HotWordsManager.getInstance();
        if (options.isSearchSyrazoOnly()) {
            manager.getSyrazoHotWords(this, strings -> {
                if (strings == null || strings.isEmpty()) {
                    return;
                }
                queryView.setHint((CharSequence) strings.get(0));
            }, null);
        } else {
            manager.getHotWords(this, options.getCategoryId(), strings -> {
                if (strings == null || strings.isEmpty()) {
                    return;
                }
                queryView.setHint((CharSequence) strings.get(0));
            }, null);
        }
    }

    /**
     * Requests the page described by options and appends it; the request is registered with
     * cancelOnDestroy so the activity can cancel it when destroyed. This method only appends, so
     * callers starting a fresh search must clear items and reset paging first.
     */
    private void getItems() {
        swipeLayout.setRefreshing(true);
        showCancelableLoadingDialog();
        cancelOnDestroy(Requests.getItems(options, response -> {
            swipeLayout.setRefreshing(false);
            hideCancelableLoadingDialog();
            ResponseParser responseParser = new ResponseParser(response);
            if (responseParser.isOk()) {
                // The attributes flag is set in setUp and cleared after the first successful
                // response, so only requests up to and including the first success carry it.
                options.setAttributesNeeded(false);
                JSONObject data = responseParser.getData();
                // PageCount is read from every response before advance, so hasNext in onRefresh
                // works against the latest value; optInt gives 0 when the field is missing.
                paging.setMaxPageCount(data.optInt("PageCount"));
                items.addAll(Item.parse(data));
                recyclerView.getAdapter().notifyDataSetChanged();

                // Sifter groups are parsed from every successful response, but SifterView keeps
                // the adapter built from the first non-null list, so later calls do not change
                // what the drawer shows.
                sifterView.setSifters(SifterView.parse(this, data));

                // Paging advances only on success, so after a failed load the next pull asks for
                // the same page again.
                paging.advance();
            } else if (responseParser.getErrorCode() != 500 && responseParser.getErrorCode() != 20008) {
                Toasts.showError(this, responseParser.getErrorCode());
            }
            setEmptyViewVisibility();
        }, error -> {
            swipeLayout.setRefreshing(false);
            hideCancelableLoadingDialog();
            Toasts.showNetworkError(this, error);
            setEmptyViewVisibility();
        }));
    }

    /**
     * Binds views, merges the intent options, builds both adapters with the list layout active,
     * attaches headers and listeners, then starts the first load. Order matters: paging must be
     * taken from options and both adapters must exist before getItems runs, and viewAsList needs
     * recyclerView and listAdapter already set.
     */
    private void setUp() {
        recyclerView = (RecyclerView) findViewById(R.id.items);
        recyclerView.setHasFixedSize(true);
        queryView = (TextView) findViewById(R.id.query);
        emptyView = findViewById(R.id.empty);
        histories = findViewById(R.id.histories);
        toTop = findViewById(R.id.to_top);
        sortView = (SortView) findViewById(R.id.sort);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        sifterView = (SifterView) findViewById(R.id.sifter);
        swipeLayout = (SwipyRefreshLayout) findViewById(R.id.swipe_layout);

        // Set before the intent fields are copied so that the very first request includes it.
        options.setAttributesNeeded(true);
        paging = options.getPaging();

        // Fields are copied one by one into the existing options rather than replacing the object,
        // so options and the paging reference taken above stay tied to the same instance.
        if (getIntent() != null) {
            if (getIntent().hasExtra(EXTRA_SEARCH_OPTIONS)) {
                SearchOptions searchOptions = getIntent().getParcelableExtra(EXTRA_SEARCH_OPTIONS);
                options.setQuery(searchOptions.getQuery());
                options.setCategoryId(searchOptions.getCategoryId());
                options.setCategoryName(searchOptions.getCategoryName());
                options.setCouponId(searchOptions.getCouponId());
                options.setCouponName(searchOptions.getCouponName());
                options.setSearchSyrazoOnly(searchOptions.isSearchSyrazoOnly());
                setSearchFromCoupons(searchOptions.isSearchFromCoupons());
            }
        }

        // With no query the box shows a hot word as its hint; otherwise it shows the query text
        // itself.
        if (TextUtils.isEmpty(options.getQuery())) {
            getTrends();
        } else {
            queryView.setText(options.getQuery());
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy accumulates across calls: three 400px scrolls in a 1000px-tall list give
                // 1200, which shows the button, and scrolling back up lowers the sum again.
                scrollOffset += dy;
                setTopVisible(scrollOffset > recyclerView.getHeight());
            }
        });

        // Searches that come from coupons hide the filter entry in the sort bar.
        if (isSearchFromCoupons) {
            if (sortView.filterLayout != null) {
                sortView.filterLayout.setVisibility(View.GONE);
            }
        }

        // Both adapters share items, so switching layout needs no reload.
        listAdapter = new ItemsAdapter(this, R.layout.item_product_list_view, items);
        gridAdapter = new ItemsAdapter(this, R.layout.item_product_grid_view, items);
        viewAsList();

        // A header is added only when the screen was launched with options. The Syrazo-only header
        // takes priority over the coupon header, and the same view is given to both adapters
        // because only one of them is attached at a time.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_SEARCH_OPTIONS)) {
            ViewGroup container = (ViewGroup) findViewById(R.id.content_items);
            if (options.isSearchSyrazoOnly()) {
                View headerView = LayoutInflater.from(this).inflate(R.layout.search_in_syrazo_header, container, false);
                listAdapter.setHeaderView(headerView);
                gridAdapter.setHeaderView(headerView);
            } else if (!TextUtils.isEmpty(options.getCouponId())) {
                TextView headerView = (TextView) LayoutInflater.from(this).inflate(R.layout.search_with_coupon_header, container, false);
                listAdapter.setHeaderView(headerView);
                gridAdapter.setHeaderView(headerView);
                headerView.setText(String.format(getString(R.string.items_which_can_use_coupon), options.getCouponName()));
            }
        }

        // Opens the query screen with a new options object that carries only the query, category
        // and Syrazo-only flag; sort type, sifter values and paging are not passed on.
        queryView.setOnClickListener(v -> {
            SearchOptions searchOptions1 = null;
            if (options != null) {
                searchOptions1 = new SearchOptions();
                searchOptions1.setQuery(options.getQuery());
                searchOptions1.setCategoryId(options.getCategoryId());
                searchOptions1.setSearchSyrazoOnly(options.isSearchSyrazoOnly());
            }
            startActivity(TrendsActivity.newSearchIntent(this, searchOptions1));
        });

        toTop.setOnClickListener(v -> recyclerView.smoothScrollToPosition(0));

        // Browse history requires a login; a user who is not logged in is sent to the login screen
        // instead.
        histories.setOnClickListener(v -> {
            if (!Accounts.isLoggedIn(this)) {
                Intents.startLoginActivity(this);
                return;
            }
            startActivity(new Intent(this, BrowseHistoriesActivity.class));
        });
        setTopVisible(false);

        // Listeners are attached only once the adapters and paging exist, because each callback
        // resets paging, clears items or reloads.
        sortView.setOnOptionsSelectedListener(this);
        sortView.setOnFilterClickedListener(this);
        sifterView.setOnPickedListener(this);
        swipeLayout.setOnRefreshListener(this);

        getItems();
    }

    private void setTopVisible(boolean visible) {
        toTop.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Attaches the list adapter with a vertical linear layout and drops the grid spacing.
     * scrollOffset is reset because the new layout starts at the top, and back-to-top is hidden to
     * match.
     */
    private void viewAsList() {
        recyclerView.setAdapter(listAdapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.removeItemDecoration(gridItemDecoration);
        scrollOffset = 0;
        setTopVisible(false);
    }

    private void viewAsGrid() {
        recyclerView.setAdapter(gridAdapter);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With one header and span count 2, position 0 returns 2 and takes a full row, and
                // every product returns 1, so products sit two per row below the header.
                return gridAdapter.getHeaderViewCount() > 0 && position < gridAdapter.getHeaderViewCount() ? manager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        // Built only once, so its last argument, 1 for Syrazo-only searches and 0 otherwise, is
        // fixed at first creation.
        if (gridItemDecoration == null) {
            gridItemDecoration = new ItemsAdapter.GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.divider), options.isSearchSyrazoOnly() ? 1 : 0);
        }
        recyclerView.addItemDecoration(gridItemDecoration);
        scrollOffset = 0;
        setTopVisible(false);
    }

    /**
     * Adds one product to the cart using the stored access token and shows a loading dialog until
     * the response arrives; success and server errors both end in a toast.
     */
    public void addIntoCart(CartItem cartItem) {
        showLoadingDialog();
        cancelOnDestroy(Requests.addItemIntoCart(Accounts.getAccessToken(this), cartItem, response -> {
            hideLoadingDialog();
            ResponseParser responseParser = new ResponseParser(response);
            if (responseParser.isOk()) {
                Toasts.show(this, R.string.added_into_cart);
            } else {
                Toasts.showError(this, responseParser.getErrorCode());
            }
        }, error -> {
            hideLoadingDialog();
            Toasts.showNetworkError(this, error);
        }));
    }

    public boolean isSearchFromCoupons() {
        return isSearchFromCoupons;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open start-edge filter drawer and only leaves the screen when the
        // drawer is closed.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.items, menu);
        // Kept so that the view toggle can swap this item's icon; the toggle therefore relies on
        // the menu having been created first.
        viewSwitch = menu.findItem(R.id.action_switch_view);
        return true;
    }

    @Override
    public void onFilterClicked() {
        drawerLayout.openDrawer(sifterView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_switch_view:
                // XOR flips the flag. List mode gets the grid icon and a white background; grid
                // mode gets the list icon and the divider-colored background.
                viewAsList ^= true;
                if (viewAsList) {
                    viewAsList();
                    viewSwitch.setIcon(R.mipmap.ic_grid_view);
                    recyclerView.setBackgroundResource(R.color.white);
                } else {
                    viewAsGrid();
                    viewSwitch.setIcon(R.mipmap.ic_list_view);
                    recyclerView.setBackgroundResource(R.color.divider);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPicked(ArrayList<SifterValue> values) {
        drawerLayout.closeDrawer(sifterView);
        options.setSifterValues(values);
        paging.reset();
        items.clear();
        getItems();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            paging.reset();
            items.clear();
        }

        if (!paging.hasNext()) {
            Toasts.show(this, R.string.not_more_content);
            swipeLayout.setRefreshing(false);
            return;
        }

        getItems();
    }

    @Override
    public void onSortTypeChanged(int sortType) {
        options.setSortType(sortType);
        paging.reset();
        items.clear();
        getItems();
    }
}

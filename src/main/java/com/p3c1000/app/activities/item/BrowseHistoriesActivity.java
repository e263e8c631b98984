/*
 * Shows the signed-in user's browse history as a paged list and lets the user delete entries,
 * either one at a time from a context menu or several at once in an edit mode with checkboxes. The
 * same items list is handed to BrowseHistoriesAdapter, so any change to it must be followed by
 * notifyDataSetChanged. getItems fetches the page described by paging, and onBrowseHistoriesLoaded
 * appends the results and moves paging forward. Delete requests report back to onDeleteSucceeded
 * with the exact list that was sent. The empty view replaces the list whenever items has no
 * entries after a load or a delete.
 */
package com.p3c1000.app.activities.item;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ToolbarActivity;
import com.p3c1000.app.activities.main.MainActivity;
import com.p3c1000.app.adapters.BrowseHistoriesAdapter;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.BrowsedItem;
import com.p3c1000.app.models.BrowsedItemInterface;
import com.p3c1000.app.models.Paging;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.SnackBars;
import com.p3c1000.app.utils.Toasts;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrowseHistoriesActivity extends ToolbarActivity implements BrowseHistoriesAdapter.OnAllCheckedChangeListener, SwipyRefreshLayout.OnRefreshListener {
    ListView listView;
    View emptyView;
    View footer;
    CheckBox allCheckBox;
    TextView deleteButton;
    BrowseHistoriesAdapter adapter;
    SwipyRefreshLayout swipeLayout;
    Paging paging;
    /**
     * Backing list shared with the adapter; positions from list clicks and context menus index
     * straight into it.
     */
    ArrayList<BrowsedItemInterface> items = new ArrayList<>();
    boolean editMode;
    MenuItem editMenuItem;

    /**
     * Select-all checkbox handler: checks or unchecks every row in the adapter and enables the
     * delete button only when everything ended up checked.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (deleteButton != null && adapter != null) {
                deleteButton.setEnabled(isChecked);
                adapter.setAllChecked(isChecked);
            }
        }
    };

    /**
     * An empty selection returns before any dialog or request. The lambda keeps the sent list so
     * the success handler removes exactly those entries.
     */
    private void delete(ArrayList<BrowsedItem> items) {
        if (items.isEmpty()) {
            return;
        }
        showLoadingDialog();
        Requests.removeBrowseHistories(Accounts.getAccessToken(this), items, response -> onDeleteSucceeded(items, response), this::onDeleteFailed);
    }

    /**
     * Shows both the swipe spinner and a cancelable dialog; both load callbacks clear them again.
     * The request is handed to cancelOnDestroy together with the current paging state.
     */
    private void getItems() {
        swipeLayout.setRefreshing(true);
        showCancelableLoadingDialog();
        cancelOnDestroy(Requests.getBrowseHistories(Accounts.getAccessToken(this), paging, this::onBrowseHistoriesLoaded, this::onBrowseHistoriesLoadError));
    }

    /**
     * Edit mode shows the footer with select-all and delete, and drops the long-press context menu
     * so single deletes and checkbox selection are never active together. Leaving edit mode
     * restores the trash icon and the context menu.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (this.editMode) {
            footer.setVisibility(View.VISIBLE);
            editMenuItem.setTitle(R.string.done);
            editMenuItem.setIcon(null);
            unregisterForContextMenu(listView);
        } else {
            footer.setVisibility(View.GONE);
            editMenuItem.setTitle(R.string.done);
            editMenuItem.setIcon(R.mipmap.ic_trash);
            registerForContextMenu(listView);
        }
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Relies on items alone, so it is called after every load, failed load and delete to switch
     * between the empty placeholder and the list.
     */
    private void setEmptyViewVisible() {
        if (items.isEmpty()) {
            emptyView.findViewById(R.id.see_around).setOnClickListener(this::onEmptyViewClick);
            emptyView.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_histories);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.items);
        emptyView = findViewById(R.id.empty_view);
        footer = findViewById(R.id.footer);
        allCheckBox = (CheckBox) findViewById(R.id.all);
        swipeLayout = (SwipyRefreshLayout) findViewById(R.id.swipe_layout);
        deleteButton = (TextView) findViewById(R.id.primary_action);
        // Page size 100 also drives the end-of-list check in onBrowseHistoriesLoaded.
        paging = new Paging(100);
        adapter = new BrowseHistoriesAdapter(this, R.layout.item_favorite, items, this);
        listView.setAdapter(adapter);

        footer.setVisibility(View.GONE);

        deleteButton.setOnClickListener(this::deleteCheckedItems);
        allCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        listView.setOnItemClickListener(this::onItemClick);
        // Long-press deletion is available from the start, since the activity opens outside edit
        // mode.
        registerForContextMenu(listView);

        swipeLayout.setOnRefreshListener(this);
        // Pull-to-refresh starts disabled, so the first page comes only from the getItems call
        // below.
        swipeLayout.setEnabled(false);

        // Nothing is checked yet; onAllCheckedChange enables the button later based on the checked
        // count.
        deleteButton.setEnabled(false);
        getItems();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getMenuInflater().inflate(R.menu.context_browse_histories, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        useCompactMenu();
        getMenuInflater().inflate(R.menu.favorites, menu);
        // Cached for setEditMode and onBrowseHistoriesLoaded. It stays hidden until a load returns
        // at least one entry.
        editMenuItem = menu.findItem(R.id.edit);
        editMenuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.edit:
                setEditMode(!editMode);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info position indexes into items. Entries that are not BrowsedItem cannot be
        // deleted and are skipped, but the selection is still reported as handled.
        if (item.getItemId() == R.id.delete) {
            AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            BrowsedItemInterface item1 = items.get(acmi.position);
            if (item1 instanceof BrowsedItem) {
                ArrayList<BrowsedItem> items = new ArrayList<>();
                items.add((BrowsedItem) item1);
                delete(items);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Adapter callback. The checkbox listener is detached while its state is set, otherwise
     * setChecked would fire onCheckedChangeListener and push the check state back into the
     * adapter.
     */
    @Override
    public void onAllCheckedChange(boolean allChecked, int checkedCount) {
        allCheckBox.setOnCheckedChangeListener(null);
        allCheckBox.setChecked(allChecked);
        allCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        deleteButton.setEnabled(checkedCount > 0);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling from the top restarts at the first page; pulling from the bottom continues from
        // the current paging state. When no page is left, a snackbar is shown and the spinner
        // stopped without a request.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            paging.reset();
        }
        if (!paging.hasNext()) {
            SnackBars.show(footer, R.string.not_more_content);
            swipeLayout.setRefreshing(false);
            return;
        }
        getItems();
    }

    void deleteCheckedItems(View v) {
        delete(adapter.getCheckedItems());
    }

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BrowsedItemInterface item = items.get(position);
        if (item instanceof BrowsedItem) {
            ItemDetailActivity.open(this, ((BrowsedItem) item).getId());
        }
    }

    /**
     * Runs on success and on server-reported errors; only a transport failure goes to
     * onBrowseHistoriesLoadError instead.
     */
    void onBrowseHistoriesLoaded(JSONObject jsonObject) {
        swipeLayout.setRefreshing(false);
        // Once the first page has come, a pull asks for the next page or starts over.
        swipeLayout.setEnabled(true);
        hideCancelableLoadingDialog();
        ResponseParser parser = new ResponseParser(jsonObject);
        if (parser.isOk()) {
            ArrayList<BrowsedItemInterface> currentItems = BrowsedItem.parseWithSection(parser.getDataArray());
            JSONArray array = parser.getDataArray();
            // A first page, as after a pull from the top, replaces what is listed.
            if (paging.getNextPageIndexStartWith1() == 1) {
                items.clear();
            }
            // A full page means more may follow: with page size 100, 100 entries advance paging,
            // while 37 or a missing array mark the end. A final page of exactly 100 therefore
            // costs one more request before setNoMore.
            if (array != null && array.length() == paging.getPageSize()) {
                paging.advance();
            } else {
                paging.setNoMore();
            }
            // Appends rather than replaces, so each page accumulates after the entries already
            // shown.
            items.addAll(currentItems);
            if (items.size() > 0){
                editMenuItem.setVisible(true);
            }
            // Leaves edit mode when nothing is shown, so the footer and checkboxes are not left
            // over an empty list.
            if (items.isEmpty()){
                setEditMode(false);
            }
            adapter.notifyDataSetChanged();
        } else {
            Toasts.showError(this, parser.getErrorCode());
        }
        setEmptyViewVisible();
    }

    void onBrowseHistoriesLoadError(VolleyError e) {
        swipeLayout.setRefreshing(false);
        hideCancelableLoadingDialog();
        Toasts.showNetworkError(this, e);
        setEmptyViewVisible();
    }

    /**
     * Removes the sent entries from both the list and the adapter's checked set, then has the
     * adapter drop what tryRemoveSection removes before redrawing.
     */
    void onDeleteSucceeded(ArrayList<BrowsedItem> deletedItems, JSONObject jsonObject) {
        hideLoadingDialog();
        ResponseParser parser = new ResponseParser(jsonObject);
        if (parser.isOk()) {
            items.removeAll(deletedItems);
            adapter.clearCheckedItems(deletedItems);
            adapter.tryRemoveSection();
            adapter.notifyDataSetChanged();
            // Unchecks select-all without cascading and disables delete, since the checked items
            // are gone.
            onAllCheckedChange(false, 0);
            // Once the visible list is empty, reloads from the first page so any entries still on
            // the server are shown.
            if (items.isEmpty()) {
                paging.reset();
                getItems();
            }
        } else {
            Toasts.showError(this, parser.getErrorCode());
        }
        setEmptyViewVisible();
    }

    void onDeleteFailed(VolleyError e) {
        hideLoadingDialog();
        Toasts.showNetworkError(this, e);
    }

    void onEmptyViewClick(View v) {
        MainActivity.open(this, 0);
    }
}

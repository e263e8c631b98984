/*
 * Shows the signed-in account's favorites as a paged list, fetched page by page into the shared
 * items list that the adapter renders. A pull from the top resets paging and requests again; a
 * pull from the bottom fetches the next page while any remain. Removal goes through unfavorite,
 * either for one row from the long-press context menu or for the checked rows in edit mode. There,
 * the footer's select-all box and action button are kept in step with the adapter through
 * onAllCheckedChange. The empty view takes the list's place whenever items is empty after a
 * request finishes.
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
import com.p3c1000.app.adapters.FavoritesAdapter;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.FavoriteItem;
import com.p3c1000.app.models.Paging;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.SnackBars;
import com.p3c1000.app.utils.Toasts;

import java.util.ArrayList;

import org.json.JSONObject;

public class FavoritesActivity extends ToolbarActivity implements
        FavoritesAdapter.OnAllCheckedChangeListener, SwipyRefreshLayout.OnRefreshListener {

    /**
     * Backing list handed to the adapter in onCreate, so changes here show only after
     * notifyDataSetChanged; pages are appended to it and removed items are taken out of it.
     */
    ArrayList<FavoriteItem> items = new ArrayList<>();

    View emptyView;
    ListView listView;
    FavoritesAdapter adapter;
    CheckBox allCheckBox;
    TextView unfavoriteButton;
    SwipyRefreshLayout swipeLayout;
    View footer;

    /**
     * Tracks which page to request next and whether more exist; it advances after a full page, is
     * marked exhausted after a short one, and is reset on a top refresh or when the list empties.
     */
    Paging paging;
    /**
     * Assigned in onCreateOptionsMenu; getItems and setEditMode dereference it, so they rely on it
     * having been set.
     */
    MenuItem editMenuItem;
    boolean editMode;

    /**
     * Shows both the swipe spinner and a cancelable dialog, and ties the request to the activity's
     * lifetime through cancelOnDestroy so a late reply is not delivered after destruction.
     */
    private void getItems() {
        swipeLayout.setRefreshing(true);
        showCancelableLoadingDialog();
        cancelOnDestroy(Requests.getFavorites(Accounts.getAccessToken(this), paging, (JSONObject response) -> {
            swipeLayout.setRefreshing(false);
            hideCancelableLoadingDialog();
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                ArrayList<FavoriteItem> temp = FavoriteItem.parse(parser.getDataArray());
                // A first page, as after a pull from the top, replaces what is listed.
                if (paging.getNextPageIndexStartWith1() == 1) {
                    items.clear();
                }
                // A page exactly the page size is taken to mean more may follow: with page size
                // 10, a reply of 10 items advances paging, while a reply of 7 marks it as having
                // no more.
                if (temp.size() == paging.getPageSize()) {
                    paging.advance();
                } else {
                    paging.setNoMore();
                }
                items.addAll(temp);
                // The edit action appears once anything is loaded; with nothing loaded, edit mode
                // is switched off so the footer is not left showing over an empty list.
                if (items.size() > 0) {
                    editMenuItem.setVisible(true);
                }
                if (items.isEmpty()) {
                    setEditMode(false);
                }
                adapter.notifyDataSetChanged();
            } else {
                Toasts.showError(this, parser.getErrorCode());
            }
            // Runs after both success and a server error so the empty view reflects the current
            // items.
            setEmptyViewVisible();
        }, (VolleyError networkError) -> {
            swipeLayout.setRefreshing(false);
            hideCancelableLoadingDialog();
            Toasts.showNetworkError(this, networkError);
            setEmptyViewVisible();
        }));
    }

    /**
     * Edit mode shows the checkbox footer and unregisters the long-press menu, so rows are removed
     * only through checked items; leaving it hides the footer and registers the menu again. The
     * adapter is told the mode and redrawn so the row checkboxes appear or disappear.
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

    private void setEmptyViewVisible() {
        if (items.isEmpty()) {
            // The handler is set each time the empty view is shown; setting it again replaces the
            // previous one.
            emptyView.findViewById(R.id.see_around).setOnClickListener((View v) -> {
                MainActivity.open(this, 0);
            });
            emptyView.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Select-all listener: toggles every row in the adapter and enables the action button to
     * match. onAllCheckedChange detaches it while syncing the box, so only the user's own taps
     * reach it.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { // Select-all checkbox
            if (unfavoriteButton != null && adapter != null) {
                unfavoriteButton.setEnabled(isChecked);
                adapter.setAllChecked(isChecked);
            }
        }
    };

    /**
     * Sends one request for all the given items; an empty list returns before any dialog or
     * request. On success the items leave both the list and the adapter's checked set, and
     * onAllCheckedChange(false, 0) clears the select-all box and disables the button. If the list
     * became empty, paging restarts from the first page so any remaining favorites are fetched.
     */
    private void unfavorite(ArrayList<FavoriteItem> unfavorites) {
        if (unfavorites.isEmpty()) {
            return;
        }
        showLoadingDialog();
        Requests.unfavorite(Accounts.getAccessToken(this), unfavorites, (JSONObject response) -> {
            hideLoadingDialog();
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                items.removeAll(unfavorites);
                adapter.clearCheckedItems(unfavorites);
                adapter.notifyDataSetChanged();
                onAllCheckedChange(false, 0);
                if (items.isEmpty()) {
                    paging.reset();
                    getItems();
                }
            } else {
                Toasts.showError(this, parser.getErrorCode());
            }
            setEmptyViewVisible();
        }, (VolleyError networkError) -> {
            hideLoadingDialog();
            Toasts.showNetworkError(this, networkError);
        });
    }

    /**
     * Called by the adapter when the row checks change. The listener is removed while the box is
     * set, so this change made in code does not fire setAllChecked back into the adapter and
     * overwrite the user's individual choices.
     */
    @Override
    public void onAllCheckedChange(boolean allChecked, int checkedCount) {
        allCheckBox.setOnCheckedChangeListener(null);
        allCheckBox.setChecked(allChecked);
        allCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        unfavoriteButton.setEnabled(checkedCount > 0);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.unfavorite:
                // position is the row the menu was opened on, and it indexes items directly
                // because the adapter renders that same list.
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                FavoriteItem favoriteItem = items.get(info.position);
                ArrayList<FavoriteItem> temp = new ArrayList<>();
                temp.add(favoriteItem);
                unfavorite(temp);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.items);
        emptyView = findViewById(R.id.empty_view);
        footer = findViewById(R.id.footer);

        allCheckBox = (CheckBox) findViewById(R.id.all);
        swipeLayout = (SwipyRefreshLayout) findViewById(R.id.swipe_layout);
        unfavoriteButton = (TextView) findViewById(R.id.primary_action);

        paging = new Paging();
        adapter = new FavoritesAdapter(this, R.layout.item_favorite, items, this);
        listView.setAdapter(adapter);
        // The footer starts hidden; only edit mode shows it.
        footer.setVisibility(View.GONE);

        unfavoriteButton.setOnClickListener((View v) -> unfavorite(adapter.getCheckedItems()));
        allCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);

        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            ItemDetailActivity.open(this, items.get(position).getId());
        });
        registerForContextMenu(listView);
        swipeLayout.setOnRefreshListener(this);

        // Nothing is checked yet, so the remove action starts disabled.
        unfavoriteButton.setEnabled(false);
        getItems();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getMenuInflater().inflate(R.menu.unfavorite, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        useCompactMenu();
        getMenuInflater().inflate(R.menu.favorites, menu);
        editMenuItem = menu.findItem(R.id.edit);
        // Stays hidden until getItems has loaded at least one item.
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
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            paging.reset();
        }
        if (!paging.hasNext()) {
            SnackBars.show(footer, R.string.not_more_content);
            swipeLayout.setRefreshing(false);
        } else {
            getItems();
        }
    }
}

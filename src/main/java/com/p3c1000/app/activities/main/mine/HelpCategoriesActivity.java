/*
 * Browses help categories as a tree. The root screen is opened without a category list and fetches
 * the top level from the server. Tapping a category that has children opens another instance of
 * this screen, passing those children and the parent's name in the intent, so deeper levels appear
 * without a request. A category with no children opens HelpsActivity for its entries.
 */
package com.p3c1000.app.activities.main.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ListActivity;
import com.p3c1000.app.adapters.HelpCategoriesAdapter;
import com.p3c1000.app.models.HelpCategory;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;

import java.util.ArrayList;
import java.util.List;

public class HelpCategoriesActivity extends ListActivity {
    public static final String EXTRA_HELP_CATEGORIES = "extra_help_categories";
    public static final String EXTRA_TITLE = "extra_title";

    private HelpCategoriesAdapter adapter;

    /**
     * Private because only this screen drills into its own subtrees. The children travel as a
     * parcelable list extra, which requires HelpCategory to be Parcelable.
     */
    private static void open(Context context, String title, ArrayList<HelpCategory> helpCategories) {
        Intent intent = new Intent(context, HelpCategoriesActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putParcelableArrayListExtra(EXTRA_HELP_CATEGORIES, helpCategories);
        context.startActivity(intent);
    }

    /**
     * On an OK response the adapter is cleared and refilled with the parsed categories. On an
     * error the old rows stay, and a toast shows the error code or the network failure.
     */
    public void getHelpCategories() {
        setRefreshing(true);
        cancelOnDestroy(Requests.getHelpCategories(response -> {
            setRefreshing(false);
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                adapter.clear();
                List<HelpCategory> helpCategories = HelpCategory.parse(parser.getDataArray());
                adapter.addAll(helpCategories);
            } else {
                Toasts.showError(this, parser.getErrorCode());
            }
        }, error -> {
            setRefreshing(false);
            Toasts.showNetworkError(this, error);
        }));
    }

    @Override
    protected void onConfigureListView(ListView listView) {
        super.onConfigureListView(listView);
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider));
        // Removing the list's background lets whatever is behind the list show through.
        listView.setBackground(null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing or empty title, as on the root screen, falls back to the help center string.
        setTitle(TextUtils.isEmpty(title) ? getResources().getString(R.string.help_center) : title);

        ArrayList<HelpCategory> helpCategories = getIntent().getParcelableArrayListExtra(EXTRA_HELP_CATEGORIES);
        // A null extra marks the root screen: the list starts empty and is fetched. Otherwise the
        // passed children fill the adapter directly and no request is made.
        if (helpCategories == null) {
            adapter = new HelpCategoriesAdapter(this, 0, new ArrayList<>());
            setListAdapter(adapter);
            getHelpCategories();
        } else {
            adapter = new HelpCategoriesAdapter(this, 0, helpCategories);
            setListAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        useCompactMenu();
        return result;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        HelpCategory helpCategory = (HelpCategory) getListView().getItemAtPosition(position);
        if (helpCategory != null) {
            // Children decide the target. A non-empty child list opens a deeper level titled with
            // this category's name, and an empty one opens the category's help entries.
            if (helpCategory.getChildren().size() > 0) {
                open(this, helpCategory.getName(), helpCategory.getChildren());
            } else {
                HelpsActivity.open(this, helpCategory);
            }
        }
    }

    @Override
    protected void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A deeper level shows the children that it was opened with; only the root screen fetches.
        if (getIntent().hasExtra(EXTRA_HELP_CATEGORIES)) {
            setRefreshing(false);
            return;
        }
        getHelpCategories();
    }
}

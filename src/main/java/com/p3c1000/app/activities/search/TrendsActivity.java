/*
 * Search entry screen: it shows a horizontal row of hot words and a list of past queries, then
 * opens ItemsActivity with the chosen query. onCreate takes SearchOptions from the intent or
 * starts from empty ones, loads stored histories and requests hot words. fill puts the words in
 * the row and either restores the passed query or shows the first word as the field's hint. A
 * hot-word tap, a history tap and the keyboard search action all end in search, which writes the
 * query into the shared options, starts the results screen and finishes this one.
 */
package com.p3c1000.app.activities.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseActivity;
import com.p3c1000.app.adapters.TrendsAdapter;
import com.p3c1000.app.core.SearchHistories;
import com.p3c1000.app.models.SearchOptions;
import com.p3c1000.app.utils.HotWordsManager;
import com.p3c1000.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TrendsActivity extends BaseActivity {

    private static final String EXTRA_SEARCH_OPTIONS = "extra_search_options";

    TrendsAdapter trendsAdapter;
    RecyclerView trendsRecyclerView;

    EditText queryEditText;

    ListView historiesListView;
    ArrayAdapter<String> historiesAdapter;
    View emptyView;

    View clearButton;

    SearchOptions options;

    ArrayList<String> trendItems = new ArrayList<>();
    ArrayList<String> historiesItems = new ArrayList<>();

    /**
     * With null options the extra is left out, so onCreate falls back to a new SearchOptions.
     */
    public static Intent newSearchIntent(Context context, SearchOptions options) {
        Intent intent = new Intent(context, TrendsActivity.class);
        if (options != null) {
            intent.putExtra(EXTRA_SEARCH_OPTIONS, options);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trends);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        options = new SearchOptions();
        if (getIntent() != null && getIntent().hasExtra(EXTRA_SEARCH_OPTIONS)) {
            options = getIntent().getParcelableExtra(EXTRA_SEARCH_OPTIONS);
        }

        trendsRecyclerView = (RecyclerView) findViewById(R.id.hot_words);
        historiesListView = (ListView) findViewById(R.id.search_histories);
        emptyView = findViewById(R.id.empty);
        queryEditText = (EditText) findViewById(R.id.query);
        clearButton = findViewById(R.id.clear_search_histories);

        trendsRecyclerView.setHasFixedSize(true);
        // The callback reads trendItems at tap time, so it sees whatever fill loaded last. Unlike
        // history taps and typed searches, a hot-word tap is not added to the histories.
        trendsAdapter = new TrendsAdapter(this, trendItems, position -> search(trendItems.get(position)));
        trendsRecyclerView.setAdapter(trendsAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        trendsRecyclerView.setLayoutManager(manager);

        historiesItems.addAll(SearchHistories.get(this));
        historiesAdapter = new ArrayAdapter<>(this, R.layout.item_search_histories, R.id.name, historiesItems);
        historiesListView.setAdapter(historiesAdapter);
        historiesListView.setEmptyView(emptyView);
        // A tapped history entry is saved again through SearchHistories.add before the search
        // starts.
        historiesListView.setOnItemClickListener((parent, view, position, id) -> {
            String query = historiesItems.get(position);
            SearchHistories.add(this, query);
            search(query);
        });

        clearButton.setOnClickListener(view -> clear());

        queryEditText.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String query = queryEditText.getText().toString().trim();
                // an empty query falls back to the hint, the first hot word
                if (ViewUtils.isEmpty(queryEditText)) {
                    CharSequence hint = queryEditText.getHint();
                    query = hint == null ? query : hint.toString();
                }
                SearchHistories.add(this, query);
                search(query);
                return true;
            }
            return false;
        });
        // The clear button is only ever hidden, here and in clear; nothing in this screen shows it
        // again.
        if (historiesItems.isEmpty()) {
            clearButton.setVisibility(View.GONE);
        }
        getTrends();
    }

    /**
     * Clears storage and the in-memory list together. After notifyDataSetChanged the ListView
     * switches to its empty view.
     */
    private void clear() {
        SearchHistories.clear(this);
        historiesItems.clear();
        historiesAdapter.notifyDataSetChanged();
        clearButton.setVisibility(View.GONE);
    }

    /**
     * A syrazo-only search asks a separate hot-word source with no category. Otherwise the words
     * come from the options' category id.
     */
    private void getTrends() {
        HotWordsManager manager = HotWordsManager.getInstance();
        if (options.isSearchSyrazoOnly()) {
            manager.getSyrazoHotWords(this, words -> fill(words), null);
        } else {
            manager.getHotWords(this, options.getCategoryId(), words -> fill(words), null);
        }

    }

    /**
     * The new words replace the old row. Example: if the options carry the query "x", the field is
     * set to "x" with the cursor after it and no hint is set. Otherwise the first hot word becomes
     * the hint.
     */
    private void fill(List<String> words) {
        trendItems.clear();
        trendItems.addAll(words);
        if (!TextUtils.isEmpty(options.getQuery())) {
            queryEditText.setText(options.getQuery());
            queryEditText.setSelection(options.getQuery().length());
        } else if (words != null && !words.isEmpty()) {
            queryEditText.setHint(words.get(0));
        }
        trendsAdapter.notifyDataSetChanged();
    }

    /**
     * Changes the same options object this screen received, so the results screen also gets its
     * category and syrazo flag. finish closes this screen once the results screen is started.
     */
    private void search(String query) {
        options.setQuery(query);
        startActivity(ItemsActivity.newSearchIntent(this, options));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.trends, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Cancel closes the screen without searching or saving anything.
            case R.id.action_cancel:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


}

/*
 * Shows a two-pane category browser: a list of root categories and a three-column grid of the
 * selected root's subcategories, with the action bar hint following the selection. onViewCreated
 * requests categories over the network. A non-empty successful response is cached in preferences
 * as raw JSON and passed to setUp, and a network error falls back to that cached JSON. setUp fills
 * the list that the root adapter reads and selects the first root. setUp and setUserVisibleHint
 * share pendingCategorySet, so a category id carried by the activity intent is applied whether
 * visibility or data arrives first, and is then cleared.
 */
package com.p3c1000.app.activities.main.categories;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseFragment;
import com.p3c1000.app.activities.common.actionbar.CategoriesActionBarFragment;
import com.p3c1000.app.adapters.RootCategoriesAdapter;
import com.p3c1000.app.adapters.SubCategoriesAdapter;
import com.p3c1000.app.core.Preferences;
import com.p3c1000.app.models.Category;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.LogUtils;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.views.SubCategoryDecoration;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesFragment extends BaseFragment {
	/**
	 * The key stores the last non-empty successful response as JSON text, which the error path
	 * reads back.
	 */
	private static final String PREFERENCE_KEY_CATEGORIES = "com.p3c1000.app.activities.main.categories.CategoriesFragment.CATEGORIES";

	/**
	 * This list is handed to rootCategoriesAdapter, so setUp changes it in place and notifies the
	 * adapter rather than replacing it.
	 */
	private ArrayList<Category> categories = new ArrayList<>();
	/**
	 * Set when the fragment becomes visible before any categories are loaded, so that setUp
	 * applies the intent's selection once data arrives.
	 */
	private boolean pendingCategorySet = false;
	private CategoriesActionBarFragment actionBarFragment;
	private RootCategoriesAdapter rootCategoriesAdapter;
	private SubCategoriesAdapter subCategoriesAdapter;

	private void getCategories() {
		showLoadingDialog();
		// The request is tied to the fragment's lifetime, and both callbacks hide the loading
		// dialog.
		cancelOnDestroy(Requests.getCategories(new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				final JSONObject jsonResponse = (JSONObject) response;
				hideLoadingDialog();
				ResponseParser responseParser = new ResponseParser(jsonResponse);
				if (responseParser.isOk()) {
					ArrayList<Category> categories = Category.parse(responseParser.getDataArray());
					// An empty result is neither cached nor shown, so any earlier cache survives;
					// setUp also needs at least one item because it reads index 0.
					if (categories.size() > 0) {
						Preferences.set(getActivity(), PREFERENCE_KEY_CATEGORIES, jsonResponse.toString());
						setUp(categories);
					} else {
						Toasts.show(getActivity(), R.string.empty_data);
					}
				} else {
					Toasts.showError(getActivity(), responseParser.getErrorCode());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadingDialog();
				// The error can arrive after the fragment has detached, when getActivity() returns
				// null and there is no context for preferences or toasts.
				if (getActivity() != null) {
					// Fall back to the last successfully loaded categories
					String cachedResponse = Preferences.getString(getActivity(), PREFERENCE_KEY_CATEGORIES);
					if (!TextUtils.isEmpty(cachedResponse)) {
						try {
							ResponseParser responseParser = new ResponseParser(new JSONObject(cachedResponse));
							ArrayList<Category> categories = Category.parse(responseParser.getDataArray());
							// Only non-empty responses are ever cached, so this data comes from a
							// list that had items when it was stored.
							setUp(categories);
						} catch (JSONException e) {
							Toasts.showNetworkError(getActivity(), error);
						}
					} else {
						Toasts.showNetworkError(getActivity(), error);
					}
				}
			}
		}));
	}

	/**
	 * An id that matches no root falls back to the first root; for example, an unknown id "x"
	 * selects item 0. When the intent has no extra, the current selection is left unchanged.
	 */
	private void setRootCategorySelectionRespectToIntent() {
		String categoryIdToSelect = getActivity().getIntent().getStringExtra("extra_category_id");
		if (categoryIdToSelect != null) {
			Category categoryToSelect = Category.findRootCategoryById(categoryIdToSelect, categories);
			if (categoryToSelect == null) {
				categoryToSelect = rootCategoriesAdapter.getItem(0);
			}
			rootCategoriesAdapter.setSelectedCategory(categoryToSelect);
			subCategoriesAdapter.setCategories(Category.getSubCategories(categoryToSelect));
			actionBarFragment.refreshHint(categoryToSelect.getId());
		}
		// Clearing the extra and the flag keeps later visibility changes or reloads from
		// reapplying the same id.
		getActivity().getIntent().putExtra("extra_category_id", (String) null);
		pendingCategorySet = false;
	}

	private void setUp(ArrayList<Category> categories) {
		this.categories.clear();
		this.categories.addAll(categories);

		rootCategoriesAdapter.notifyDataSetChanged();
		// The adapter wraps the same list, so getItem(0) and categories.get(0) are the same first
		// root.
		rootCategoriesAdapter.setSelectedCategory(rootCategoriesAdapter.getItem(0));
		subCategoriesAdapter.setCategories(Category.getSubCategories(this.categories.get(0)));
		actionBarFragment.refreshHint(rootCategoriesAdapter.getItem(0).getId());

		if (pendingCategorySet) {
			setRootCategorySelectionRespectToIntent();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_categories, container, false);

		actionBarFragment = new CategoriesActionBarFragment();
		getChildFragmentManager().beginTransaction().replace(R.id.action_bar, actionBarFragment).commit();

		final ListView rootCategoriesList = (ListView) rootView.findViewById(R.id.root_categories);
		rootCategoriesAdapter = new RootCategoriesAdapter(getActivity(), 0, categories);

		// The header shifts every ListView position by one relative to the categories list, which
		// the click handler has to correct for.
		rootCategoriesList.addHeaderView(inflater.inflate(R.layout.list_view_header_line, rootCategoriesList, false));
		rootCategoriesList.setAdapter(rootCategoriesAdapter);


		final RecyclerView subCategoriesList = (RecyclerView) rootView.findViewById(R.id.sub_categories);
		subCategoriesList.setHasFixedSize(true);
		subCategoriesAdapter = new SubCategoriesAdapter(getActivity(), Collections.<Category>emptyList());
		subCategoriesList.setAdapter(subCategoriesAdapter);
		final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
		GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Full-span items take all three columns, such as a row of their own, while every
				// other item takes one cell.
				return subCategoriesAdapter.isItemFullSpan(position) ? manager.getSpanCount() : 1;
			}
		};
		// Caching span indexes avoids recomputing them across all earlier positions on each
		// layout.
		spanSizeLookup.setSpanIndexCacheEnabled(true);
		manager.setSpanSizeLookup(spanSizeLookup);
		subCategoriesList.setLayoutManager(manager);
		subCategoriesList.addItemDecoration(new SubCategoryDecoration(getActivity()));

		rootCategoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View clickedView, int position, long id) {
				final Category selectedCategory = (Category) rootCategoriesList.getItemAtPosition(position);
				// The header line above the list is not a category.
				if (selectedCategory == null) return;
				rootCategoriesAdapter.setSelectedCategory(selectedCategory);

				// With one header, a click at position 3 maps to categories index 2.
				int selectedCategoryIndex = position - rootCategoriesList.getHeaderViewsCount();
				LogUtils.d("root category %d selected.", selectedCategoryIndex);

				subCategoriesAdapter.setCategories(Category.getSubCategories(categories.get(selectedCategoryIndex)));
				actionBarFragment.refreshHint(selectedCategory.getId());
			}
		});

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The categories are fetched each time the view is created, so a recreated view reloads
		// them or falls back to the cache.
		getCategories();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// This can be called before the fragment is attached, when neither the activity nor the
		// adapters exist yet.
		if (!isAdded()) {
			return;
		}

		if (isVisibleToUser) {
			if (categories.size() > 0) {
				setRootCategorySelectionRespectToIntent();
			} else {
				pendingCategorySet = true;
			}
		} else {
			// Once hidden, the intent id is discarded so that it cannot take effect on a later
			// show.
			getActivity().getIntent().putExtra("extra_category_id", (String) null);
			pendingCategorySet = false;
		}
	}
}

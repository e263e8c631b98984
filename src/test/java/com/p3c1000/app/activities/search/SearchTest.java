/*
 * Tests search from the query screen through the result list. A typed query is trimmed, stored in
 * the history and its results shown page by page. Sorting by price reloads the list in price
 * order. Sifter filters are parsed from a property list and survive parceling. The test reads
 * ItemsActivity's items, options and recyclerView fields directly.
 */
package com.p3c1000.app.activities.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.core.SearchHistories;
import com.p3c1000.app.models.Item;
import com.p3c1000.app.models.SearchOptions;
import com.p3c1000.app.utils.ParcelableUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Returns only once the first load has filled items, so callers can assert on it at once.
     */
    private ItemsActivity startItems(Intent intent) {
        ItemsActivity activity = Robolectric.buildActivity(ItemsActivity.class, intent).setup().get();
        shop.idleUntil(() -> !activity.items.isEmpty());
        return activity;
    }

    @Test
    public void typedSearchIsRecordedAndShowsMatchingItemsPageByPage() {
        TrendsActivity trends = Robolectric.buildActivity(TrendsActivity.class).setup().get();
        EditText query = trends.findViewById(R.id.query);
        // The surrounding spaces check trimming: the history holds the word without them.
        query.setText(" 店 ");
        // The search action finishes the query screen and starts ItemsActivity.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(trends.isFinishing());
        assertEquals(Collections.singletonList("店"), SearchHistories.get(trends));

        // 21 products of the two shops whose names hold the word: a page of 20, then the last.
        ItemsActivity items = startItems(shadowOf(trends).getNextStartedActivity());
        // The first page holds 20 items.
        assertEquals(20, items.recyclerView.getAdapter().getItemCount());
        // A bottom pull asks for the next page, which brings the 21st item.
        items.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        shop.idleUntil(() -> items.items.size() == 21);
        // No result comes from shop 1003.
        for (Item item : items.items) {
            assertNotEquals("1003", item.getShopId());
        }
        // With all 21 loaded, another bottom pull adds nothing; the assertion runs without idling.
        items.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals(21, items.items.size());

        // A new query screen reads the stored history, which has one entry.
        TrendsActivity again = Robolectric.buildActivity(TrendsActivity.class).setup().get();
        assertEquals(1, ((ListView) again.findViewById(R.id.search_histories)).getAdapter().getCount());
        // Clearing empties the stored history and shows the empty view.
        again.findViewById(R.id.clear_search_histories).performClick();
        assertTrue(SearchHistories.get(again).isEmpty());
        assertEquals(View.VISIBLE, again.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void sortingByPriceReloadsTheListInPriceOrder() {
        SearchOptions options = new SearchOptions();
        options.setQuery("手机");
        ItemsActivity items = startItems(ItemsActivity.newSearchIntent(RuntimeEnvironment.getApplication(), options));
        // Before sorting, the first item's price is 2299.
        assertEquals(2299, items.items.get(0).getPrice(), 0);

        // The first tap sorts ascending and the second descending. Each tap reloads the list, so
        // the test waits for items before reading the prices.
        items.findViewById(R.id.by_price_container).performClick();
        assertEquals(SearchOptions.SORT_TYPE_PRICE_ASC, items.options.getSortType());
        shop.idleUntil(() -> !items.items.isEmpty());
        assertEquals("[299.0, 1599.0, 2299.0]", prices(items));

        items.findViewById(R.id.by_price_container).performClick();
        assertEquals(SearchOptions.SORT_TYPE_PRICE_DESC, items.options.getSortType());
        shop.idleUntil(() -> !items.items.isEmpty());
        assertEquals("[2299.0, 1599.0, 299.0]", prices(items));
    }

    /**
     * Joins the items' prices in list order, in List.toString form, for comparison with a single
     * string.
     */
    private static String prices(ItemsActivity activity) {
        List<Double> prices = new ArrayList<>();
        for (Item item : activity.items) {
            prices.add(item.getPrice());
        }
        return prices.toString();
    }

    @Test
    public void filtersLeaveOutAPropertyWithoutValuesAndKeepTheirGroupsThroughAParcel() throws Exception {
        // Property 5001 has no value list, and property 5002 has two values.
        JSONObject json = new JSONObject().put("PropertyList", new JSONArray()
                .put(new JSONObject().put("SysNo", "5001").put("BasePropertyName", "颜色"))
                .put(new JSONObject().put("SysNo", "5002").put("BasePropertyName", "容量").put("PropertyValueList", new JSONArray()
                        .put(new JSONObject().put("SysNo", "25601").put("BasePropertyValue", "64GB"))
                        .put(new JSONObject().put("SysNo", "25602").put("BasePropertyValue", "128GB")))));
        // parse leaves out the property without values, so one group remains.
        List<SifterGroup> groups = SifterView.parse(RuntimeEnvironment.getApplication(), json);
        assertEquals(1, groups.size());

        SearchOptions options = new SearchOptions();
        // The group's values go into the options, and the options are marshalled to a parcel and
        // back.
        options.setSifterValues(new ArrayList<>(groups.get(0).getValues()));
        SearchOptions copy = ParcelableUtil.unmarshal(ParcelableUtil.marshal(options), SearchOptions.CREATOR);
        // After the round trip, value 1 keeps its name and its link to the group.
        SifterValue value = copy.getSifterValues().get(1);
        assertEquals("128GB", value.getName());
        assertEquals("容量", value.getGroup().getName());
        // Parceling the group on its own keeps each value's position within it: the second value
        // has index 1.
        SifterGroup group = ParcelableUtil.unmarshal(ParcelableUtil.marshal(groups.get(0)), SifterGroup.CREATOR);
        assertEquals(1, group.getValues().get(1).getIndexInGroup());
    }
}

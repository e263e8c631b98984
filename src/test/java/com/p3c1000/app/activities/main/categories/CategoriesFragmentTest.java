/*
 * Opens the categories tab of MainActivity and checks the root list and the sub-category grid,
 * both built from the rule's catalogue. Tapping a leaf starts ItemsActivity with SearchOptions
 * that name that category. An EXTRA_CATEGORY_ID in the start Intent selects that root's grid. Both
 * tests store version_code as Integer.MAX_VALUE so the start is not a first one.
 */
package com.p3c1000.app.activities.main.categories;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.activities.main.MainActivity;
import com.p3c1000.app.activities.search.ItemsActivity;
import com.p3c1000.app.core.Preferences;
import com.p3c1000.app.models.SearchOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoriesFragmentTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void leafCategoryOpensItsSearch() {
        Preferences.set(RuntimeEnvironment.getApplication(), "version_code", Integer.MAX_VALUE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.categories).performClick();
        // The wait needs more than one root row, since the header line is one row, and more than
        // one grid child.
        ListView roots = activity.findViewById(R.id.root_categories);
        RecyclerView subCategories = activity.findViewById(R.id.sub_categories);
        // The root list has one header line above the categories.
        shop.idleUntil(() -> roots.getAdapter().getCount() > 1 && subCategories.getChildCount() > 1);

        // The first root's grid: a non-leaf title, then its leaves.
        RecyclerView.ViewHolder leaf = subCategories.findViewHolderForAdapterPosition(1);
        // The leaf's title is read before the click so that the search options can be matched
        // against it and the catalogue.
        String title = ((TextView) leaf.itemView.findViewById(R.id.title)).getText().toString();
        leaf.itemView.performClick();

        // The started Intent must target ItemsActivity and carry a SearchOptions under
        // "extra_search_options".
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemsActivity.class.getName(), search.getComponent().getClassName());
        SearchOptions options = search.getParcelableExtra("extra_search_options");
        assertEquals(title, options.getCategoryName());
        // The expected id belongs to the first catalogue category whose name equals the title;
        // get() throws if no name matches.
        assertEquals(shop.getStore().catalogue.categories.values().stream()
                .filter(category -> category.optString("name").equals(title)).findFirst().get().optString("id"),
                options.getCategoryId());
    }

    @Test
    public void categoryAskedForByTheIntentShowsItsGridAndTheHeaderLineDoesNothing() {
        Preferences.set(RuntimeEnvironment.getApplication(), "version_code", Integer.MAX_VALUE);
        // The last root; the one before it starts with a leaf, so its grid has a placeholder first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_CATEGORY_ID, "196406321317941248");
        // Started with that id, the grid must show the expected title at position 0.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        activity.findViewById(R.id.categories).performClick();
        ListView roots = activity.findViewById(R.id.root_categories);
        RecyclerView subCategories = activity.findViewById(R.id.sub_categories);
        shop.idleUntil(() -> roots.getAdapter().getCount() > 1 && subCategories.getChildCount() > 1);
        assertEquals("穿戴设备", ((TextView) subCategories.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.title)).getText().toString());

        // Row 0 is the header line; clicking it must leave position 0 of the grid showing the same
        // title.
        roots.performItemClick(roots.getChildAt(0), 0, 0);
        assertEquals("穿戴设备", ((TextView) subCategories.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.title)).getText().toString());
    }
}

/*
 * Robolectric tests for the favorites and browse history lists, each starting logged in on
 * ShopServerRule. view opens an item's detail and waits until the server has recorded it in the
 * user's histories. open builds a list while holding the server's monitor, so the first frame is
 * drawn before any reply. Favorites are added through the item's star and through direct
 * favorite.Add calls, then deleted a page at a time. The history tests check the order of entries,
 * paging by 100 in both directions, and the day split behind their section headings.
 */
package com.p3c1000.app.activities.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.BrowsedItem;
import com.p3c1000.app.models.BrowsedItemSection;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import shop.server.Catalogue;
import shop.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private Store.User user;

    @Before
    public void setUp() {
        user = shop.logIn("13800138000", "secret1");
    }

    /**
     * Each item detail opened while logged in adds a history entry keyed by item id; waiting for
     * that entry keeps later counts exact.
     */
    private ItemDetailActivity view(String itemId) {
        Intent intent = new Intent(context, ItemDetailActivity.class).putExtra(ItemDetailActivity.EXTRA_ITEM_ID, itemId);
        ItemDetailActivity activity = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
        shop.idleUntil(() -> user.histories.containsKey(itemId));
        return activity;
    }

    /**
     * Opens the list with its toolbar menu drawn before the server answers, as a device draws its
     * first frame long before a reply comes.
     */
    private <T extends Activity> T open(Class<T> type) {
        synchronized (shop.getServer()) {
            T activity = Robolectric.setupActivity(type);
            // The 100 ms of main-looper time inside the lock lets the toolbar menu be inflated
            // before any reply. Returning from the block releases the lock.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return activity;
        }
    }

    /** Edit mode, select all, then the footer's action: the list must end empty, on the server too. */
    private void deleteAll(Activity activity) {
        // Turns on edit mode, selects all rows and runs the footer's action, then waits for the
        // empty view.
        shadowOf(activity).clickMenuItem(R.id.edit);
        activity.findViewById(R.id.all).performClick();
        activity.findViewById(R.id.primary_action).performClick();
        shop.idleUntil(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void favoriteStarredOnTheItemIsListedAndRemoved() throws Exception {
        View star = view("100101").findViewById(R.id.star);
        // The star is clicked only once it is shown and not marked on, so the click turns it on.
        shop.idleUntil(() -> star.getTag(R.id.star_on_tag) == null && star.isShown());
        star.performClick();
        shop.idleUntil(() -> user.favorites.containsKey("100101"));
        // Twenty more, newer, fill the first page of 20.
        for (Catalogue.Sku sku : shop.getServer().catalogue.skus.values()) {
            // Stops at 21 favorites: the starred item plus twenty more. favorite.Add is called on
            // the server directly with the saved token, so no screen is involved.
            if (user.favorites.size() < 21) {
                shop.getServer().answer("favorite.Add", new JSONObject().put("Token", Accounts.getAccessToken(context)).put("SkuSysNo", sku.id));
            }
        }

        FavoritesActivity activity = open(FavoritesActivity.class);
        // Only 20 of the 21 favorites come back on the first page.
        shop.idleUntil(() -> activity.items.size() == 20);
        boolean[] reloaded = {false};
        // The observer notes that the top refresh reloaded the adapter. The size must still be 20
        // afterwards, so a refresh replaces the page rather than adding to it.
        activity.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        activity.onRefresh(SwipyRefreshLayoutDirection.TOP);
        shop.idleUntil(() -> reloaded[0]);
        assertEquals(20, activity.items.size());

        // Deleting the whole first page brings up the oldest, the one starred on the item screen.
        shadowOf(activity).clickMenuItem(R.id.edit);
        activity.findViewById(R.id.all).performClick();
        activity.findViewById(R.id.primary_action).performClick();
        // Deleting all 20 shown rows leaves one favorite on the server, and the list loads it: the
        // oldest, 100101. Deleting it too empties both the list and the Store.
        shop.idleUntil(() -> activity.items.size() == 1 && user.favorites.size() == 1);
        assertEquals("100101", activity.items.get(0).getId());
        activity.findViewById(R.id.all).performClick();
        activity.findViewById(R.id.primary_action).performClick();
        shop.idleUntil(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertTrue(user.favorites.isEmpty());
    }

    @Test
    public void viewedItemsAreInTheHistoriesAndDeletedTogether() {
        view("100101");
        view("100201");

        BrowseHistoriesActivity activity = open(BrowseHistoriesActivity.class);
        // Two viewed items give three rows: the day heading, then the items newest first, which
        // puts 100201 at index 1.
        shop.idleUntil(() -> activity.items.size() == 3);
        assertEquals("100201", ((BrowsedItem) activity.items.get(1)).getId());

        deleteAll(activity);
        assertTrue(user.histories.isEmpty());
    }

    @Test
    public void historiesPageOnAPullAndStartOverFromTheTop() {
        Catalogue.Sku sku = shop.getServer().catalogue.skus.get("100101");
        // 101 entries go straight into the Store, all for the same SKU, one more than a page
        // holds.
        for (int i = 0; i < 101; i++) {
            user.histories.put("h" + i, new Store.Mark(shop.getStore().newId(), sku));
        }
        BrowseHistoriesActivity activity = open(BrowseHistoriesActivity.class);
        // Today's heading and the first 100.
        shop.idleUntil(() -> activity.items.size() == 101);
        SwipyRefreshLayout swipe = activity.findViewById(R.id.swipe_layout);
        // The swipe layout must be enabled for the bottom pull that loads the remaining entry.
        assertTrue(swipe.isEnabled());
        // A bottom pull adds the 101st entry. A top pull then starts over, leaving the heading and
        // the first 100 entries, which is 101 rows.
        activity.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        shop.idleUntil(() -> activity.items.size() > 101);
        activity.onRefresh(SwipyRefreshLayoutDirection.TOP);
        shop.idleUntil(() -> !swipe.isRefreshing());
        assertEquals(101, activity.items.size());

        // Days are told apart at local midnight, here eight hours ahead of UTC.
        TimeZone zone = TimeZone.getDefault();
        // The JVM's default zone is swapped only for this block and restored in finally, so other
        // tests keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            long start = midnight.getTimeInMillis();
            // The first and the last millisecond of the local day count as today, and the
            // millisecond before midnight counts as yesterday.
            assertTrue(BrowsedItemSection.isToday(start) && BrowsedItemSection.isToday(start + DateUtils.DAY_IN_MILLIS - 1));
            assertTrue(BrowsedItemSection.isYesterday(start - 1));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}

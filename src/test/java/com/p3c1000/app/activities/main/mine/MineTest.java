/*
 * Drives the "mine" tab and the help pages against the server that ShopServerRule provides. The
 * first test seeds an account's orders and received coupons directly through the store and server,
 * then signs the app in with that account's token. It checks the badges, the coupon rows, the
 * insurance entry, the coupon label after logout, and a teardown while a profile request is still
 * out. The second test adds 25 helps to one category and walks from the category list to a deeper
 * level and to a paged help list, ending at the web page of the last help. Both tests rely on
 * awaitStarted to pick the wanted activity out of everything the parent started.
 */
package com.p3c1000.app.activities.main.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.activities.common.ListActivity;
import com.p3c1000.app.activities.common.WebViewActivity;
import com.p3c1000.app.activities.item.InsuranceListActivity;
import com.p3c1000.app.activities.main.MainActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.Coupon;
import com.p3c1000.app.models.Help;
import com.p3c1000.app.models.HelpCategory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import shop.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * createAccount and tokenOf are both keyed on this number, so they refer to the same account.
     */
    private static final String PHONE = "13800138000";

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Used to store the access token and to resolve expected string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the first started intent whose target class is the one asked for, and drops any
     * other intents queued before it. Each pass waits through idleUntil until something has been
     * started, so the method never reads from an empty queue. Intents are compared by component
     * class name, which means they must be explicit.
     */
    private Intent awaitStarted(Activity activity, Class<?> started) {
        Intent intent;
        do {
            shop.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            intent = shadowOf(activity).getNextStartedActivity();
        } while (!started.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /**
     * Counts data rows only, leaving out footers such as the load-more row.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    @Test
    public void mineTabShowsTheServersCountsAndTheCoupons() throws Exception {
        Store.User user = shop.createAccount(PHONE, "secret1");
        String token = shop.tokenOf(PHONE);
        // Storing the token signs the app in, so the tab's requests are made as this user.
        Accounts.setAccessToken(context, token);
        Store store = shop.getStore();
        // Three orders in shop 1001, with the middle one paid. The badges below expect this to
        // show as 2 unpaid and 1 pending receipt.
        store.placeOrder(user, "1001", Collections.emptyList(), new JSONObject(), "", null, true);
        store.pay(store.placeOrder(user, "1001", Collections.emptyList(), new JSONObject(), "", null, true));
        store.placeOrder(user, "1001", Collections.emptyList(), new JSONObject(), "", null, true);
        // The coupon is received through the server's own "coupon.Receive" handler, so it is
        // stored the way an app request would store it.
        shop.getServer().answer("coupon.Receive", new JSONObject().put("Token", token).put("CouponSysNo", "7002"));
        // One that ends within three days, which its row marks.
        shop.getServer().catalogue.coupons.get("7001").put("days", 2);
        shop.getServer().answer("coupon.Receive", new JSONObject().put("Token", token).put("CouponSysNo", "7001"));

        // The controller is kept so the lifecycle can be stepped later for the logout and teardown
        // checks.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.mine).performClick();
        TextView unpaid = main.findViewById(R.id.pending_payments_badge);
        // The badges become visible only once the server's counts have loaded, so the test waits
        // on visibility before reading the text.
        shop.idleUntil(() -> unpaid.getVisibility() == View.VISIBLE);
        assertEquals("2", unpaid.getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.pending_receipts_badge)).getText().toString());
        // The coupons label carries the count of received coupons, here the two taken above.
        assertTrue(((TextView) main.findViewById(R.id.coupons)).getText().toString().contains("(2)"));

        main.findViewById(R.id.coupons).performClick();
        ListActivity coupons = Robolectric.buildActivity(CouponsActivity.class, awaitStarted(main, CouponsActivity.class)).setup().get();
        ListView couponList = coupons.getListView();
        shop.idleUntil(() -> rows(couponList) == 2);
        // A row that showed the expiring mark loses it when it shows a coupon without a threshold.
        int expiring = ((Coupon) couponList.getItemAtPosition(0)).getUseType() == 10 ? 0 : 1;
        // A null convertView makes the adapter inflate a fresh row. That row is then passed back
        // for the other coupon, which checks that recycling clears the mark.
        View row = couponList.getAdapter().getView(expiring, null, couponList);
        assertEquals(View.VISIBLE, row.findViewById(R.id.expiring_coupons).getVisibility());
        row = couponList.getAdapter().getView(1 - expiring, row, couponList);
        assertEquals(View.GONE, row.findViewById(R.id.expiring_coupons).getVisibility());

        main.findViewById(R.id.insurance).performClick();
        // This only checks that the insurance entry starts InsuranceListActivity.
        awaitStarted(main, InsuranceListActivity.class);

        // After a logout, as settings does it, the coupon row shows no count of the account that left.
        Accounts.logout(context);
        // Pausing and resuming makes the tab refresh, the same as returning to it from settings.
        controller.pause().resume();
        // With no account, the label is the plain coupons string, with no count in brackets.
        assertEquals(context.getString(R.string.coupons), ((TextView) main.findViewById(R.id.coupons)).getText().toString());

        // A profile that answers after the tab's activity is gone is dropped.
        Accounts.setAccessToken(context, token);
        // Signing back in makes a profile request go out on resume, and the activity is destroyed
        // right after. Idling for 500 ms lets the late answer be handled; the test has no
        // assertion here, so it passes as long as nothing throws.
        controller.pause().resume().pause().stop().destroy();
        shop.idleFor(500);
    }

    @Test
    public void helpsPageThroughAndOpen() throws Exception {
        // Adds 25 helps to category 602 in the server's catalogue, with ids "900" to "9024" and
        // titles and contents numbered 0 to 24.
        JSONArray helps = shop.getServer().catalogue.data.getJSONArray("helps");
        for (int i = 0; i < 25; i++) {
            helps.put(new JSONObject().put("id", "90" + i).put("category", "602").put("title", "问题" + i).put("content", "<p>答" + i + "</p>"));
        }
        ListActivity categories = Robolectric.setupActivity(HelpCategoriesActivity.class);
        ListView categoryList = categories.getListView();
        // The top level lists two categories.
        shop.idleUntil(() -> rows(categoryList) == 2);

        // A deeper level keeps the children that it was opened with through a pull to refresh.
        categoryList.performItemClick(null, 0, 0);
        // Item 0 opens another category level. Its refresh is triggered directly, and once the
        // spinner stops, the first child must still be the same category.
        HelpCategoriesActivity level = Robolectric.buildActivity(HelpCategoriesActivity.class,
                awaitStarted(categories, HelpCategoriesActivity.class)).setup().get();
        level.onRefresh(SwipyRefreshLayoutDirection.TOP);
        SwipyRefreshLayout refresh = level.findViewById(R.id.base_list_refresh);
        shop.idleUntil(() -> !refresh.isRefreshing());
        assertEquals("购物流程", ((HelpCategory) level.getListView().getItemAtPosition(0)).getName());

        // Item 1 opens the help list of its category, not another level.
        categoryList.performItemClick(null, 1, 0);

        ListActivity activity = Robolectric.buildActivity(HelpsActivity.class, awaitStarted(categories, HelpsActivity.class)).setup().get();
        ListView list = activity.getListView();
        // 27 helps come in pages of 20: the list asks for the second page as its end shows.
        shop.idleUntil(() -> rows(list) == 27);
        // hasNext is false, which shows that paging stopped after the second page.
        assertFalse(activity.getPaging().hasNext());

        // Row 26 is the last of the 27 rows.
        list.performItemClick(null, 26, 0);
        Intent page = awaitStarted(activity, WebViewActivity.class);
        String title = ((Help) list.getItemAtPosition(26)).getName();
        // The test expects row 26 to be one of the added helps. Its title is a two-character
        // prefix followed by its number, so substring(2) gives that number; for 24, the expected
        // extra is "<p>答24</p>".
        assertEquals("<p>答" + title.substring(2) + "</p>", page.getStringExtra("extra_data"));
    }
}

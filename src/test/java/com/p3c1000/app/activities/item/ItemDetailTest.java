/*
 * Robolectric tests for the item detail screen. They cover price, properties and installment
 * plans; count limits with the local and then the server cart; the history entry and favorite
 * star; and the packaging tab after the screen is recreated. open builds the screen for an item id
 * and waits until the selected properties text is filled, which the tests treat as the SKU having
 * loaded. withText searches a view tree for a TextView by its text, so dialog options can be
 * clicked by their labels. Prices and plan amounts are matched as substrings of the text shown.
 */
package com.p3c1000.app.activities.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.core.LocalCartManager;
import com.p3c1000.app.models.Cart;
import com.p3c1000.app.views.NumberPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import shop.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private ItemDetailActivity open(String itemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class)
                .putExtra(ItemDetailActivity.EXTRA_ITEM_ID, itemId);
        ItemDetailActivity activity = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
        shop.idleUntil(() -> !text(activity.findViewById(R.id.selected_properties)).isEmpty());
        return activity;
    }

    /**
     * A missing view reads as empty text, so a condition on a view not yet inflated is false
     * instead of throwing.
     */
    private static String text(View view) {
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /**
     * Depth-first search: checks the view itself before its children and returns the first
     * TextView whose text matches exactly, or null. The loop condition ends at once for views that
     * are not ViewGroups.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(text(view))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The property dialog is the one the click shows, read back as the latest dialog.
     */
    private static Dialog selectProperties(ItemDetailActivity activity) {
        activity.findViewById(R.id.select_properties).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The first plan of the item's 分期 card, once the quote has come. */
    private String firstInstallmentPlan(ItemDetailActivity activity) {
        // The card must hold three plans before the first one is read.
        ViewGroup plans = activity.findViewById(R.id.installment_layout).findViewById(R.id.programs);
        shop.idleUntil(() -> plans.getChildCount() == 3);
        return text(plans.getChildAt(0).findViewById(R.id.program));
    }

    @Test
    public void itemShowsPriceAndPropertiesAndChoosingPropertiesReloadsTheSku() {
        ItemDetailActivity activity = open("100201");
        assertTrue(text(activity.findViewById(R.id.price)).contains("1599"));
        // 1599 in three months of no fee.
        assertTrue(firstInstallmentPlan(activity).contains("533"));
        // 1599 split over three months is 533 a month, the amount the first plan shows.
        String properties = text(activity.findViewById(R.id.selected_properties));
        assertTrue(properties, properties.contains("天空蓝") && properties.contains("64GB"));

        // The S7 comes as 天空蓝 64GB, 天空蓝 128GB and 曜石黑 128GB.
        Dialog dialog = selectProperties(activity);
        View view = dialog.getWindow().getDecorView();
        // With 64GB selected there is no 曜石黑 SKU, so that option starts disabled; picking 128GB
        // enables it.
        assertFalse(withText(view, "曜石黑").isEnabled());
        withText(view, "128GB").performClick();
        // With 128GB the price becomes 1799, and 1799 / 3 = 599.666…, which the plan waited for
        // below shows as 599.67.
        shop.idleUntil(() -> text(activity.findViewById(R.id.price)).contains("1799"));
        assertTrue(text(activity.findViewById(R.id.selected_properties)).contains("128GB"));
        // The dialog's own price follows the new SKU along with the screen's.
        assertTrue(text(dialog.findViewById(R.id.price)).contains("1799"));
        assertTrue(withText(view, "曜石黑").isEnabled());
        // The quote is asked again for the new price.
        shop.idleUntil(() -> firstInstallmentPlan(activity).contains("599.67"));
    }

    @Test
    public void countIsLimitedByStockAndAddsToTheLocalCartThenToTheServerCart() {
        ItemDetailActivity activity = open("110401");
        // A 29-yuan cable is too cheap for installments: no 分期 card.
        shop.idleUntil(() -> activity.findViewById(R.id.installment_layout).getVisibility() == View.GONE);
        Dialog dialog = selectProperties(activity);
        NumberPicker picker = dialog.findViewById(R.id.count_picker);
        picker.setNumber(500);
        // The picker clamps the count: 500 falls to 99 and 0 rises to 1.
        assertEquals(99, picker.getNumber());
        picker.setNumber(0);
        assertEquals(1, picker.getNumber());
        picker.setNumber(2);
        dialog.findViewById(R.id.add_into_cart).performClick();
        // While logged out, the add goes to LocalCartManager: one cart whose first item is 110401,
        // with a total count of 2.
        assertEquals(2, Cart.totalItemCountInCarts(LocalCartManager.getCarts(activity)));
        assertEquals("110401", LocalCartManager.getCarts(activity).get(0).getItems().get(0).getItemId());

        Store.User user = shop.logIn("13800000001", "secret123");
        // After login, the screen's own add button sends the same item with count 2 to the server
        // cart.
        activity.findViewById(R.id.add_into_cart).performClick();
        shop.idleUntil(() -> user.cart.size() == 1);
        assertEquals("110401", user.cart.get(0).sku.id);
        assertEquals(2, user.cart.get(0).count);
    }

    @Test
    public void loggedInViewIsRecordedAndStarThenUnstarReachTheServer() {
        Store.User user = shop.logIn("13800000002", "secret123");
        ItemDetailActivity activity = open("100101");
        // A logged-in view is recorded once in the Store's histories.
        shop.idleUntil(() -> user.histories.size() == 1);

        View star = activity.findViewById(R.id.star);
        star.performClick();
        // The star_on_tag tag marks the on state: it is set after starring and cleared after
        // unstarring, and the Store's favorites match each time.
        shop.idleUntil(() -> star.getTag(R.id.star_on_tag) != null);
        assertTrue(user.favorites.containsKey("100101"));
        star.performClick();
        shop.idleUntil(() -> star.getTag(R.id.star_on_tag) == null);
        assertTrue(user.favorites.isEmpty());
    }

    @Test
    public void recreatedScreenShowsTheNextLoadedSkuInThePackagingTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class)
                .putExtra(ItemDetailActivity.EXTRA_ITEM_ID, "100201");
        ActivityController<ItemDetailActivity> controller = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup();
        shop.idleUntil(() -> !text(controller.get().findViewById(R.id.selected_properties)).isEmpty());
        // recreate rebuilds the activity, so the rest of the test checks that the rebuilt screen,
        // not the first one, receives the SKU loaded after 128GB is chosen.
        ItemDetailActivity activity = controller.recreate().get();
        shop.idleUntil(() -> !text(activity.findViewById(R.id.selected_properties)).isEmpty());
        withText(selectProperties(activity).getWindow().getDecorView(), "128GB").performClick();
        shop.idleUntil(() -> text(activity.findViewById(R.id.price)).contains("1799"));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        // Switching the pager to page 1 brings up the view holding the packaging button, so the
        // test waits for it to exist.
        shop.idleUntil(() -> activity.findViewById(R.id.packaging_and_aftermarket) != null);
        activity.findViewById(R.id.packaging_and_aftermarket).performClick();

        Fragment detail = activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof DetailFragment).findFirst().get();
        // A one-element array lets the lambda store the HTML it finds.
        String[] html = {null};
        shop.idleUntil(() -> {
            for (Fragment page : detail.getChildFragmentManager().getFragments()) {
                // Only a packaging page whose view exists has a WebView to read. The wait ends
                // once that WebView has loaded HTML through loadDataWithBaseURL.
                if (page instanceof PackagingAndAftermarketFragment && page.getView() != null) {
                    ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) page.getView().findViewById(R.id.web_view))
                            .getLastLoadDataWithBaseURL();
                    html[0] = data == null ? null : data.data;
                }
            }
            return html[0] != null;
        });
        // The page's own percent sign, in its style, stays as it is.
        assertTrue(html[0], html[0].contains("max-width: 100%;") && html[0].contains("星辰 S7 轻薄手机 ×1，说明书 ×1"));
    }
}

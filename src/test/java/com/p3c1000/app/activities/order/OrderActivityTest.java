/*
 * Checks order actions against the shop server. On the detail screen, cancel, delete and confirm
 * receipt must change the stored order. On the orders list, returning from a detail or cancelling
 * a row must reload from the first page. Orders are placed through Shopper and read back as
 * Store.Order objects, whose status and deleted fields the server updates.
 */
package com.p3c1000.app.activities.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.Shopper;
import com.p3c1000.app.models.Order;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shop.server.Store;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * A ListView with footers returns a wrapping adapter whose count includes the footers, so they
     * are subtracted.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * Opens the detail screen for the order's id, passing 0 as the last argument to newIntent.
     */
    private OrderActivity open(Store.Order order) {
        return Robolectric.buildActivity(OrderActivity.class,
                OrderActivity.newIntent(RuntimeEnvironment.getApplication(), order.id, 0)).setup().get();
    }

    /** Taps an action once the loaded order shows it, and confirms the dialog that asks. */
    private void act(OrderActivity activity, Store.Order order, int action) {
        TextView number = activity.findViewById(R.id.order_number);
        // Waits until the detail for this order has loaded, which shows when its code appears in
        // the number field, and until the action button is visible. Which buttons are shown
        // depends on the loaded status.
        shop.idleUntil(() -> number.getText().toString().contains(order.code)
                && activity.findViewById(action).getVisibility() == View.VISIBLE);
        activity.findViewById(action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cancelConfirmReceiptAndDeleteChangeTheOrderOnTheServer() throws Exception {
        Shopper shopper = new Shopper(shop);
        Store.Order unpaid = shopper.order("100101", 1);
        OrderActivity activity = open(unpaid);
        act(activity, unpaid, R.id.cancel);
        // On the server, a cancelled order has status 50.
        shop.idleUntil(() -> unpaid.status == 50);
        // The same activity, now showing the cancelled order, offers delete. Deleting finishes the
        // activity and marks the stored order as deleted.
        act(activity, unpaid, R.id.delete);
        shop.idleUntil(activity::isFinishing);
        assertTrue(unpaid.deleted);

        Store.Order sent = shopper.order("100201", 1);
        // The order is paid and then shipped, so the detail offers confirm receipt, which moves
        // the order to status 300.
        shop.getStore().pay(sent);
        shop.getStore().ship(sent);
        act(open(sent), sent, R.id.confirm);
        shop.idleUntil(() -> sent.status == 300);
    }

    @Test
    public void afterADetailReturnsTheListReloadsThePageOfTheRowActedOn() throws Exception {
        Shopper shopper = new Shopper(shop);
        // 41 orders fill two pages of 20 and a third page of 1.
        for (int i = 0; i < 41; i++) {
            shopper.order("110401", 1);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersActivity.class);
        ActivityController<OrdersActivity> controller = Robolectric.buildActivity(OrdersActivity.class, intent).setup();
        OrdersFragment all = null;
        // Keeps the fragment whose order-type argument is 1; the last such fragment found wins.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            all = fragment.getArguments().getInt(OrdersFragment.ARGUMENT_ORDER_TYPE) == 1 ? (OrdersFragment) fragment : all;
        }
        ListView list = all.getView().findViewById(R.id.base_list);
        // The list goes on to its next pages by itself: 20, 20, then 1.
        shop.idleUntil(() -> rows(list) == 41);

        // Back from the detail of row 25, the list reloads from its first page.
        boolean[] firstPage = {false};
        // The observer sets the flag when any change leaves exactly 20 rows, which here only a
        // reload of the first page produces. A one-element array lets the anonymous class write
        // the flag that the lambda below reads.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                firstPage[0] |= rows(list) == 20;
            }
        });
        // The result for row 25 is delivered between pause and resume, the same as when a detail
        // started for result returns. Request code 1 is passed as given.
        controller.pause();
        all.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(OrdersFragment.EXTRA_POSITION, 25));
        controller.resume();
        shop.idleUntil(() -> firstPage[0]);
        // Lets the remaining loads settle before the row is used.
        shop.idleFor(500);

        // Cancelling the first row reloads the first page.
        list.getAdapter().getView(0, null, list).findViewById(R.id.cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The status is read from the reloaded list, not from the store.
        shop.idleUntil(() -> ((Order) list.getItemAtPosition(0)).getStatus() == 50);
    }
}

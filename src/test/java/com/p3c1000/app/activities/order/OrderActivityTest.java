package com.p3c1000.app.activities.order;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.Shopper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shop.server.Store;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private OrderActivity open(Store.Order order) {
        return Robolectric.buildActivity(OrderActivity.class,
                OrderActivity.newIntent(RuntimeEnvironment.getApplication(), order.id, 0)).setup().get();
    }

    /** Taps an action once the loaded order shows it, and confirms the dialog that asks. */
    private void act(OrderActivity activity, Store.Order order, int action) {
        TextView number = activity.findViewById(R.id.order_number);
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
        shop.idleUntil(() -> unpaid.status == 50);
        act(activity, unpaid, R.id.delete);
        shop.idleUntil(activity::isFinishing);
        assertTrue(unpaid.deleted);

        Store.Order sent = shopper.order("100201", 1);
        shop.getStore().pay(sent);
        shop.getStore().ship(sent);
        act(open(sent), sent, R.id.confirm);
        shop.idleUntil(() -> sent.status == 300);
    }
}

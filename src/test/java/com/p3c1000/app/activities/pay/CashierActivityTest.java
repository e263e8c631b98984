/*
 * Opens the cashier for an order placed through Shopper and follows each payment path to the
 * result screen it starts. The WeChat answer is delivered by building the started
 * WXPayEntryActivity. The Alipay answer is set through PayTask's static answerPaid flag, which is
 * reset in finally so it does not carry over into later tests.
 */
package com.p3c1000.app.activities.pay;

import android.content.Intent;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.Shopper;
import com.p3c1000.app.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.server.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CashierActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * The amount to pay is the stored order's goods total minus its discount, and the order code
     * becomes the order number.
     */
    private CashierActivity openCashier(Store.Order order) {
        PaymentInfo info = new PaymentInfo(order.id, order.goods - order.discount);
        info.setOrderNo(order.code);
        Intent intent = CashierActivity.newPayIntent(RuntimeEnvironment.getApplication(), info);
        return Robolectric.buildActivity(CashierActivity.class, intent).setup().get();
    }

    @Test
    public void payingWithWechatEndsUnpaidOnTheNegativeResult() throws Exception {
        Store.Order order = new Shopper(shop).order("100101", 1);
        CashierActivity cashier = openCashier(order);
        ((RadioButton) cashier.findViewById(R.id.wechat)).setChecked(true);
        cashier.findViewById(R.id.pay).performClick();

        // Building the entry activity from the started intent delivers the answer, which leads to
        // the negative result. The order stays at status 10, unpaid.
        Intent answer = shop.awaitStarted(cashier, WXPayEntryActivity.class);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        shop.awaitStarted(cashier, NegativeResultActivity.class);
        assertEquals(10, order.status);
    }

    @Test
    public void aPaidAlipayAnswerEndsOnThePositiveResult() throws Exception {
        Store.Order order = new Shopper(shop).order("100101", 1);
        CashierActivity cashier = openCashier(order);
        // answerPaid is static, so it is reset in finally even if the wait fails.
        PayTask.answerPaid = true;
        try {
            cashier.findViewById(R.id.pay).performClick();
            shop.awaitStarted(cashier, PositiveResultActivity.class);
        } finally {
            PayTask.answerPaid = false;
        }
    }
}

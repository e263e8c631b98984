/*
 * Shows a payment-failure screen with the order number and amount from a PaymentInfo intent extra,
 * and routes the user to the orders list. Callers build the launch intent with newIntent, and
 * onCreate rejects any intent that lacks that extra. Both the toolbar Up button and the view-order
 * button open the orders screen and finish this activity, so it leaves the back stack either way.
 */
package com.p3c1000.app.activities.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseActivity;
import com.p3c1000.app.activities.order.OrdersActivity;
import com.p3c1000.app.utils.ViewUtils;

public class NegativeResultActivity extends BaseActivity {

    private static final String EXTRA_PAYMENT_INFO = "extra_payment_info";

    /**
     * Packs the PaymentInfo under the private key that onCreate checks, so launching this activity
     * any other way throws.
     */
    public static Intent newIntent(final Context context, final PaymentInfo paymentInfo) {
        Intent intent = new Intent(context, NegativeResultActivity.class);
        intent.putExtra(EXTRA_PAYMENT_INFO, paymentInfo);

        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fails fast before inflating the layout; without this check getParcelableExtra would
        // return null and the setText call below would crash with a less clear error.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PAYMENT_INFO)) {
            throw new IllegalArgumentException("extra_payment_info is required");
        }
        setContentView(R.layout.activity_negative_result);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final PaymentInfo paymentInfo = getIntent().getParcelableExtra(EXTRA_PAYMENT_INFO);
        TextView orderNumberView = findViewById(R.id.order_number);
        TextView payAmountView = findViewById(R.id.pay_amount);
        orderNumberView.setText(paymentInfo.getOrderNo());
        ViewUtils.styleCurrency(this, payAmountView, paymentInfo.getAmount());
        findViewById(R.id.view_order).setOnClickListener((view) -> {
            OrdersActivity.open(NegativeResultActivity.this, 0);
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            OrdersActivity.open(NegativeResultActivity.this, 0);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

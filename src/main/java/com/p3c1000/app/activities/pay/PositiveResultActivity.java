/*
 * Shows a payment-success screen with the paid order's number and amount from a PaymentInfo intent
 * extra, plus links onward. newIntent builds the launch intent, and onCreate throws if the extra
 * is absent. The view-order button and the toolbar Up button open the orders screen and finish
 * this activity. The see-around button opens the main screen but leaves this one in place.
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
import com.p3c1000.app.activities.main.MainActivity;
import com.p3c1000.app.activities.order.OrdersActivity;
import com.p3c1000.app.utils.ViewUtils;

public class PositiveResultActivity extends BaseActivity {

    private static final String EXTRA_PAYMENT_INFO = "extra_payment_info";

    public static Intent newIntent(final Context context, final PaymentInfo paymentInfo) {
        final Intent intent = new Intent(context, PositiveResultActivity.class);
        intent.putExtra(EXTRA_PAYMENT_INFO, paymentInfo);

        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PAYMENT_INFO)) {
            throw new IllegalArgumentException("extra_payment_info is required");
        }
        setContentView(R.layout.activity_positive_result);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final PaymentInfo paymentInfo = getIntent().getParcelableExtra(EXTRA_PAYMENT_INFO);
        TextView orderNumberView = findViewById(R.id.order_number);
        TextView payAmountView = findViewById(R.id.pay_amount);
        orderNumberView.setText(paymentInfo.getOrderNo());
        ViewUtils.styleCurrency(this, payAmountView, paymentInfo.getAmount());
        // Unlike the other two exits, this does not call finish, so this activity stays open
        // behind the main screen.
        findViewById(R.id.see_around).setOnClickListener((view) -> {
            MainActivity.open(PositiveResultActivity.this, 0);
        });

        findViewById(R.id.view_order).setOnClickListener(view -> {
            OrdersActivity.open(PositiveResultActivity.this, 0);
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish only marks the activity to close after this callback returns, so the orders
            // screen still opens on the next line; the failure screen calls these in the opposite
            // order with the same effect.
            finish();
            OrdersActivity.open(PositiveResultActivity.this, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

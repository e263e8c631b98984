/*
 * Shows the details of a single order and lets the user act on it. The order id comes in through
 * the launching intent, and the order is fetched on every onResume. The response is rebuilt into
 * an Order, and loadOrderDetail redraws the screen from it. Depending on the order's status code,
 * it shows a countdown and the pay, cancel, confirm or delete buttons. Each action asks for
 * confirmation, shows the shared progress dialog, calls the server and then either refetches the
 * order or finishes. Every success sets RESULT_OK with the caller's list position, so the list
 * screen can update that row.
 */
package com.p3c1000.app.activities.order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ToolbarActivity;
import com.p3c1000.app.activities.pay.CashierActivity;
import com.p3c1000.app.activities.pay.PaymentInfo;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.Logistics;
import com.p3c1000.app.models.Order;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.FormatUtils;
import com.p3c1000.app.utils.MeiqiaManager;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.Validator;
import com.p3c1000.app.utils.ViewUtils;
import com.p3c1000.app.views.OrderItemsLayoutInflater;

import java.util.Locale;

import org.json.JSONObject;

public class OrderActivity extends ToolbarActivity {
    /**
     * Intent key for the order id that onResume reads back to fetch the order.
     */
    private static final String EXTRA_ORDER_ID = "extra_order_id";

    /**
     * Created once and reused by every request; each response and error handler dismisses it, so a
     * handler must never run before ensureDialog has made it.
     */
    private Dialog progressDialog;
    /**
     * Holds the single live countdown, so a reload can cancel the old timer before starting a new
     * one and onDestroy can stop it.
     */
    private CountDownTimer countDownTimer;

    /**
     * The position is the order's index in the caller's list; it is only handed back through
     * setResult so the caller knows which row changed.
     */
    public static Intent newIntent(Context context, String orderId, int position) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra("extra_position", position);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.order_detail));
        setContentView(R.layout.activity_order);
        findViewById(R.id.customer_service)
                .setOnClickListener(this::onCustomerServiceClick);
    }

    /**
     * Builds the progress dialog lazily on first use, then shows it; every request path calls this
     * first so the later dismiss() has a dialog to act on.
     */
    private void ensureDialog() {
        if (progressDialog == null) {
            progressDialog = ViewUtils.newProgressDialog(this, false);
        }
        progressDialog.show();
    }

    /**
     * The request is registered with cancelOnDestroy, and its success and failure both go through
     * this activity's handlers.
     */
    private void getOrderDetail(String orderId) {
        ensureDialog();
        cancelOnDestroy(Requests.getOrderDetail(Accounts.getAccessToken(this), orderId,
                this::onOrderDetailResponse,
                this::onOrderDetailError));
    }

    /**
     * Redraws the whole screen from one Order, so the screen can be refreshed just by calling it
     * again after a refetch. All four action buttons and the countdown are hidden first, and the
     * status switch turns on only the ones that fit. This keeps a reload from leaving stale
     * buttons visible. The click listeners are rebound at the end so they capture the latest order
     * and access token.
     */
    private void loadOrderDetail(Order order) {
        int position = getIntent().getIntExtra("extra_position", 0);
        View statusLayout = findViewById(R.id.status_layout);
        TextView statusTextView = ((TextView) findViewById(R.id.status));
        TextView countDownTimeTextView = (TextView) findViewById(R.id.countdown_time);
        countDownTimeTextView.setVisibility(View.GONE);
        View cancelBtn = findViewById(R.id.cancel);
        View deleteBtn = findViewById(R.id.delete);
        View payBtn = findViewById(R.id.pay);
        View confirmBtn = findViewById(R.id.confirm);
        cancelBtn.setVisibility(View.GONE);
        deleteBtn.setVisibility(View.GONE);
        payBtn.setVisibility(View.GONE);
        confirmBtn.setVisibility(View.GONE);
        // Status 10 is the only case with a countdown and pay/cancel buttons. Status 240 shows
        // confirm, and 300 and every unlisted code show delete. Status 200 shows no action at all.
        switch (order.getStatus()) {
            case 10:
                statusLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.orange_light_2));
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.orange));
                statusTextView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(this, R.drawable.ic_order_in_processing), null, null, null);
                countDownTimeTextView.setVisibility(View.VISIBLE);
                // Stops any timer from an earlier load so two countdowns never write to the same
                // view.
                if (countDownTimer != null) countDownTimer.cancel();
                // Unpaid orders expire one day after creation
                long timeLeft = 24 * 60 * 60 + order.getCreateTime() - System.currentTimeMillis() / 1000;
                if (timeLeft > 0) {
                    // Converts the seconds left to milliseconds and ticks once a second; 82800 s
                    // left becomes an 82800000 ms timer.
                    countDownTimer = new CountDownTimer(timeLeft * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            countDownTimeTextView.setText(String.format(Locale.US, getString(R.string.order_count_down),
                                    FormatUtils.formatCountDownTime(millisUntilFinished)));
                        }

                        @Override
                        public void onFinish() {
                            countDownTimeTextView.setText(R.string.order_out_of_date);
                            // On expiry the order is refetched, so the screen shows whatever
                            // status the server now reports, and loadOrderDetail cancels this
                            // timer's slot.
                            getOrderDetail(order.getId());
                        }
                    };
                    countDownTimer.start();
                    // Pay is offered only while time remains; an expired unpaid order still shows
                    // cancel below but no pay button.
                    payBtn.setVisibility(View.VISIBLE);
                } else {
                    countDownTimeTextView.setText(R.string.order_out_of_date);
                }
                cancelBtn.setVisibility(View.VISIBLE);
                break;
            case 200:
                statusLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.orange_light_2));
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.orange));
                statusTextView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(this, R.drawable.ic_order_in_processing), null, null, null);
                break;
            case 240:
                statusLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.orange_light_2));
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.orange));
                statusTextView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(this, R.drawable.ic_order_in_processing), null, null, null);
                confirmBtn.setVisibility(View.VISIBLE);
                break;
            case 300:
                statusLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.green_light));
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.green));
                statusTextView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(this, R.drawable.ic_order_finished), null, null, null);
                deleteBtn.setVisibility(View.VISIBLE);
                break;
            default:
                statusLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.order_gray_background));
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.text_light_1));
                statusTextView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(this, R.drawable.ic_order_canceled), null, null, null);
                deleteBtn.setVisibility(View.VISIBLE);
                break;
        }
        statusTextView.setText(order.getStatusDescription());
        TextView deliveryInfoTextView = (TextView) findViewById(R.id.delivery_info);
        // Only the first logistics entry is shown, as its name and number separated by two spaces;
        // with none, the line is hidden.
        if (order.getLogisticses().size() <= 0) {
            deliveryInfoTextView.setVisibility(View.GONE);
        } else {
            deliveryInfoTextView.setText(((Logistics) order.getLogisticses().get(0)).getName() + "  "
            + ((Logistics) order.getLogisticses().get(0)).getNo());
            deliveryInfoTextView.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.name_and_phone)).setText(order.getNameAndPhone());
        ((TextView) findViewById(R.id.address)).setText(order.getAddress());
        TextView noteTextView = ((TextView) findViewById(R.id.note));
        if (Validator.isEmpty(order.getNote())) {
            noteTextView.setVisibility(View.GONE);
        } else {
            noteTextView.setVisibility(View.VISIBLE);
            noteTextView.setText(order.getNote());
        }
        noteTextView.setText(order.getNote());
        ((TextView) findViewById(R.id.shop_name)).setText(order.getShopName());
        OrderItemsLayoutInflater.inflate(this, (ViewGroup) findViewById(R.id.items),
                order.getItems(), true);
        TextView originalPriceTextView = (TextView) findViewById(R.id.original_price);
        TextView discountsTextView = (TextView) findViewById(R.id.discounts);
        TextView freightTextView = (TextView) findViewById(R.id.freight);
        TextView realPriceTextView = (TextView) findViewById(R.id.real_price);
        // The original-price row shows the order's original price plus its discounts, for example
        // 90 + 10 shows 100, with the discount then shown as a negative amount below.
        ViewUtils.styleCurrency(this, originalPriceTextView, order.getOriginalPrice() + order.getDiscounts());
        ViewUtils.styleCurrencyNegative(this, discountsTextView, order.getDiscounts());
        ViewUtils.styleCurrency(this, freightTextView, order.getFreight());
        ViewUtils.styleCurrency(this, realPriceTextView, order.getRealPrice());
        ((TextView) findViewById(R.id.order_number)).setText(String.format(Locale.US,
                getString(R.string.order_number), order.getNumber()));
        ((TextView) findViewById(R.id.order_time)).setText(String.format(Locale.US,
                getString(R.string.order_create_time),
                FormatUtils.formatDateWithHourAndMinute(order.getCreateTime())));
        // The token is read once per load and captured by the listeners, so the actions use the
        // token current at that reload.
        String accessToken = Accounts.getAccessToken(this);
        cancelBtn.setOnClickListener(v -> onCancelClick(accessToken, order, position, v));
        deleteBtn.setOnClickListener(v -> onDeleteClick(accessToken, order, position, v));
        payBtn.setOnClickListener(v -> onPayClick(order, position, v));
        confirmBtn.setOnClickListener(v -> onConfirmClick(accessToken, order, position, v));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean res = super.onCreateOptionsMenu(menu);
        // The Order is captured in each lambda, so the actions always act on the order from the
        // most recent load.
        useCompactMenu();
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means the order is reloaded whenever the screen
        // comes back, for example after returning from the cashier.
        getOrderDetail(getIntent().getStringExtra(EXTRA_ORDER_ID));
    }

    void onCustomerServiceClick(View view) {
        // Request code 1 must match the case in onRequestPermissionsResult, which opens the chat
        // once the permission is granted. If the permission is already held, the chat opens at
        // once.
        boolean hasPermission = MeiqiaManager.checkPermission(this, 1);
        if (hasPermission) MeiqiaManager.startChatActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array, which can come from an interrupted request, is treated as
                // not granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    MeiqiaManager.startChatActivity(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * On success the caller gets the row position plus extra_affect_following set to true, and
     * this screen closes because the order no longer exists.
     */
    void onDeleteResponse(int position, JSONObject response) {
        progressDialog.dismiss();
        ResponseParser parser = new ResponseParser(response);
        if (parser.isOk()) {
            Toasts.show(this, R.string.order_deleted);
            Intent intent = new Intent();
            intent.putExtra("extra_position", position);
            intent.putExtra("extra_affect_following", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toasts.showError(this, parser.getErrorCode());
        }
    }

    void onDeleteError(VolleyError error) {
        progressDialog.dismiss();
        Toasts.showNetworkError(this, error);
    }

    void onPayClick(Order order, int position, View view) {
        // The cashier is started without finishing this screen. On return, onResume refetches the
        // order so its new status appears.
        PaymentInfo paymentInfo = new PaymentInfo(order.getId(), order.getOriginalPrice());
        paymentInfo.setOrderNo(order.getNumber());
        startActivity(CashierActivity.newPayIntent(this, paymentInfo));
        // The result is set right away, so the caller refreshes that row even if the user backs
        // out of the cashier.
        Intent intent = new Intent();
        intent.putExtra("extra_position", position);
        setResult(RESULT_OK, intent);
    }

    void onConfirmClick(String accessToken, Order order, int position, View view) {
        ViewUtils.newConfirmDialog(this,
                R.string.confirm_confirm_receipted,
                R.string.confirm_receipted,
                R.string.cancel,
                (dialog, which) -> onConfirmConfirmed(accessToken, order, position, dialog, which)).show();
    }

    void onConfirmConfirmed(String accessToken, Order order, int position,
                            DialogInterface dialog, int which) {
        ensureDialog();
        Requests.confirmOrder(accessToken, order.getId(),
                response -> onConfirmResponse(order, position, response),
                this::onConfirmError);
    }

    /**
     * After a successful confirmation the order is refetched to show its new status and buttons,
     * and the caller is told which row changed.
     */
    void onConfirmResponse(Order order, int position, JSONObject response) {
        progressDialog.dismiss();
        ResponseParser parser = new ResponseParser(response);
        if (parser.isOk()) {
            getOrderDetail(order.getId());
            Intent intent = new Intent();
            intent.putExtra("extra_position", position);
            setResult(RESULT_OK, intent);
        } else {
            Toasts.showError(this, parser.getErrorCode());
        }
    }

    void onConfirmError(VolleyError error) {
        progressDialog.dismiss();
        Toasts.showNetworkError(this, error);
    }

    void onOrderDetailResponse(JSONObject response) {
        progressDialog.dismiss();
        ResponseParser parser = new ResponseParser(response);
        if (parser.isOk()) {
            // The order and its logistics list come from two separate fields of the response data,
            // and both are passed to the Order constructor.
            loadOrderDetail(new Order(parser.getData().optJSONObject("OrderInfoOutput"),
                    parser.getData().optJSONArray("QueryLogisticsList")));
        } else {
            Toasts.showError(this, parser.getErrorCode());
        }
    }

    void onOrderDetailError(VolleyError error) {
        progressDialog.dismiss();
        Toasts.showNetworkError(this, error);
    }

    void onCancelClick(String accessToken, Order order, int position, View view) {
        ViewUtils.newConfirmDialog(this,
                R.string.confirm_cancel_order,
                R.string.cancel_order,
                R.string.back,
                (dialog, which) -> onCancelConfirmed(accessToken, order, position, dialog, which)).show();
    }

    void onCancelConfirmed(String accessToken, Order order, int position,
                          DialogInterface dialog, int which) {
        ensureDialog();
        Requests.cancelOrder(accessToken, order.getId(),
                response -> onCancelResponse(order, position, response),
                this::onCancelError);
    }

    /**
     * Like the confirm flow, a successful cancel stays on this screen: it shows a toast, reloads
     * the order and marks the caller's row as changed.
     */
    void onCancelResponse(Order order, int position, JSONObject response) {
        progressDialog.dismiss();
        ResponseParser parser = new ResponseParser(response);
        if (parser.isOk()) {
            Toasts.show(this, R.string.order_cancelled);
            getOrderDetail(order.getId());
            Intent intent = new Intent();
            intent.putExtra("extra_position", position);
            setResult(RESULT_OK, intent);
        } else {
            Toasts.showError(this, parser.getErrorCode());
        }
    }

    void onCancelError(VolleyError error) {
        progressDialog.dismiss();
        Toasts.showNetworkError(this, error);
    }

    void onDeleteClick(String accessToken, Order order, int position, View view) {
        // Unlike cancel and confirm, this uses the shorter dialog overload with only a message and
        // the positive action.
        ViewUtils.newConfirmDialog(this, R.string.confirm_delete_order,
                (dialog, which) -> onDeleteConfirmed(accessToken, order, position, dialog, which)).show();
    }

    void onDeleteConfirmed(String accessToken, Order order, int position, DialogInterface dialog, int which) {
        ensureDialog();
        Requests.deleteOrder(accessToken, order.getId(),
                response -> onDeleteResponse(position, response),
                this::onDeleteError);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its onFinish cannot fire a request and update views after the
        // activity is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}

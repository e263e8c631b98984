/*
 * Pays one order. The user picks a channel (core.Payment ALIPAY or WECHAT); the server gives the
 * parameters that the channel's SDK needs, the SDK answers, and the result screen follows: paid
 * leads to PositiveResultActivity, anything else to NegativeResultActivity. WeChat answers through
 * wxapi.WXPayEntryActivity, which broadcasts Intents.ACTION_WECHAT_PAY_RESULT.
 */
package com.p3c1000.app.activities.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ToolbarActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.core.Intents;
import com.p3c1000.app.core.Payment;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;
import com.p3c1000.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class CashierActivity extends ToolbarActivity {

    private static final String EXTRA_PAYMENT_INFO = "extra_payment_info";
    // Alipay's result status for a completed payment.
    private static final String ALIPAY_PAID = "9000";

    private PaymentInfo paymentInfo;

    public static Intent newPayIntent(Context context, PaymentInfo paymentInfo) {
        Intent intent = new Intent(context, CashierActivity.class);
        intent.putExtra(EXTRA_PAYMENT_INFO, paymentInfo);
        return intent;
    }

    private final BroadcastReceiver wechatResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WechatResult result = intent.getParcelableExtra(WXPayEntryActivity.EXTRA_WECHAT_RESULT);
            showResult(result != null && result.getStatus() == WechatResult.OK);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.cashier));
        setContentView(R.layout.activity_cashier);

        paymentInfo = getIntent().getParcelableExtra(EXTRA_PAYMENT_INFO);
        ((TextView) findViewById(R.id.order_number)).setText(paymentInfo.getOrderNo());
        ViewUtils.styleCurrency(this, (TextView) findViewById(R.id.pay_amount), paymentInfo.getAmount());
        findViewById(R.id.pay).setOnClickListener(this::onPayClick);
        LocalBroadcastManager.getInstance(this).registerReceiver(wechatResultReceiver,
                new IntentFilter(Intents.ACTION_WECHAT_PAY_RESULT));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wechatResultReceiver);
        super.onDestroy();
    }

    void onPayClick(View view) {
        int payment = ((RadioButton) findViewById(R.id.wechat)).isChecked() ? Payment.WECHAT : Payment.ALIPAY;
        showLoadingDialog();
        cancelOnDestroy(Requests.getPaymentParameters(Accounts.getAccessToken(this),
                paymentInfo.getOrderId(), payment,
                response -> onPaymentParametersResponse(payment, response),
                this::onPaymentParametersError));
    }

    void onPaymentParametersResponse(int payment, JSONObject response) {
        hideLoadingDialog();
        ResponseParser parser = new ResponseParser(response);
        if (!parser.isOk()) {
            Toasts.showError(this, parser.getErrorCode());
        } else if (payment == Payment.WECHAT) {
            payWithWechat(parser.getData());
        } else {
            payWithAlipay(parser.getData().optString("OrderString"));
        }
    }

    void onPaymentParametersError(VolleyError error) {
        hideLoadingDialog();
        Toasts.showNetworkError(this, error);
    }

    private void payWithWechat(JSONObject data) {
        PayReq req = new PayReq();
        req.appId = data.optString("appid");
        req.partnerId = data.optString("partnerid");
        req.prepayId = data.optString("prepayid");
        req.packageValue = data.optString("package");
        req.nonceStr = data.optString("noncestr");
        req.timeStamp = data.optString("timestamp");
        req.sign = data.optString("sign");
        WXPayEntryActivity.wechatAppId = req.appId;
        IWXAPI api = WXAPIFactory.createWXAPI(this, req.appId);
        if (api.isWXAppInstalled()) {
            api.registerApp(req.appId);
            api.sendReq(req);
        } else {
            Toasts.show(this, R.string.wechat_is_needed);
        }
    }

    // The Alipay SDK blocks until the user leaves its screen, so it runs off the main thread.
    private void payWithAlipay(String orderString) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(this).payV2(orderString, true);
            runOnUiThread(() -> showResult(ALIPAY_PAID.equals(result.get("resultStatus"))));
        }).start();
    }

    private void showResult(boolean paid) {
        startActivity(paid ? PositiveResultActivity.newIntent(this, paymentInfo)
                : NegativeResultActivity.newIntent(this, paymentInfo));
        finish();
    }
}

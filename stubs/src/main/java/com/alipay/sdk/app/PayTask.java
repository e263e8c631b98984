/*
 * Stand-in for the Alipay SDK's payment call (com.alipay.sdk, a billing service; not served). It
 * checks that an order string was given and answers every payment as not paid (resultStatus
 * "6001", cancelled by the user) unless a test sets answerPaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Only tests set this; otherwise every payment is answered as cancelled. */
    public static boolean answerPaid = false;

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once, where the SDK blocks until the payment ends, with resultStatus "9000"
     * (paid), "6001" (cancelled) or "4000" (no order string).
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status = orderInfo == null || orderInfo.isEmpty() ? "4000" : answerPaid ? "9000" : "6001";
        result.put("resultStatus", status);
        return result;
    }
}

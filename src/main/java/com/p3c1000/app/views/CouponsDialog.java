/*
 * Bottom sheet that lists coupons and, on a tap, either claims that coupon from the server or
 * passes it to a listener and closes. The mode in intent sets the title, the adapter's display
 * mode and what a tap does. The adapter is built once in onCreate from the list and selected
 * coupon set beforehand. A claim shows a shared progress dialog and sends a request whose tag
 * onStop cancels. When the reply arrives, it updates the coupon and refreshes the list.
 */
package com.p3c1000.app.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.p3c1000.app.R;
import com.p3c1000.app.adapters.CouponsAdapter;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.core.Intents;
import com.p3c1000.app.models.Coupon;
import com.p3c1000.app.network.RequestManager;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CouponsDialog extends BottomFullWidthDialog {
    /**
     * Tap modes: 0 claims the coupon, 1 selects it for use.
     */
    private static final int INTENT_CONSUME = 1;
    private static final int INTENT_GET = 0;
    private CouponsAdapter adapter;
    private Coupon coupon;
    private List<Coupon> coupons = new ArrayList<>();
    private Activity context;
    private Object getCouponTag;
    private int intent = 0;
    private OnCouponSelectedListener onCouponSelectedListener;
    private Dialog progressDialog;

    interface OnCouponSelectedListener {
        void onCouponSelected(Coupon coupon);
    }

    public CouponsDialog(Activity activity) {
        this(activity, 0);
    }

    private CouponsDialog(Activity activity, int i) {
        // The height is about 65.5% of the display; the public constructor always opens in claim
        // mode.
        super(activity, 0.6551724f);
        this.context = activity;
        this.intent = i;
    }

    private void ensureDialog() {
        // Created on first use and reused for every later claim.
        if (this.progressDialog == null) {
            this.progressDialog = ViewUtils.newProgressDialog(getContext(), false);
        }
        this.progressDialog.show();
    }

    private void getCoupon(Coupon coupon) {
        ensureDialog();
        // The tag is kept for onStop to cancel. The success callback gets the same coupon object,
        // so its state is updated in place.
        this.getCouponTag = Requests.getCoupon(Accounts.getAccessToken(getContext()), coupon.getId(), response -> onCouponReceived(coupon, response), this::onCouponError);
    }

    private void notifyCouponSelected(Coupon coupon) {
        if (this.onCouponSelectedListener != null) {
            this.onCouponSelectedListener.onCouponSelected(coupon);
        }
    }

    void onCloseClick(View view) {
        dismiss();
    }

    void onItemClick(ListView listView, AdapterView adapterView, View view, int i, long j) {
        // Nothing happens unless ensureLoggedIn returns true. A list item that is not a Coupon is
        // treated as Coupon.EMPTY.
        if (Intents.ensureLoggedIn(this.context)) {
            Object item = listView.getAdapter().getItem(i);
            Coupon coupon = Coupon.EMPTY;
            if (item instanceof Coupon) {
                coupon = (Coupon) item;
            }
            switch (this.intent) {
                case 0:
                    // Claim mode asks the server only for coupons not yet received; coupons
                    // already received just show a toast.
                    if (coupon != null) {
                        if (!coupon.isReceived()) {
                            getCoupon(coupon);
                            return;
                        } else {
                            Toasts.show(getContext(), R.string.coupon_got);
                            return;
                        }
                    }
                    return;
                case 1:
                    // Select mode passes the coupon to the listener, if one is set, and then
                    // closes.
                    notifyCouponSelected(coupon);
                    dismiss();
                    return;
                default:
                    return;
            }
        }
    }

    void onCouponReceived(Coupon coupon, JSONObject jSONObject) {
        this.progressDialog.dismiss();
        ResponseParser responseParser = new ResponseParser(jSONObject);
        if (responseParser.isOk()) {
            // The data must be an integer string, or parseInt throws. 0 marks the coupon received
            // and shows a success toast. Otherwise, if the received count has already reached the
            // max count, the coupon is only marked received; if not, setReceivedCount is called
            // and the new count is shown.
            if (Integer.parseInt(responseParser.getDataString()) == 0) {
                coupon.setReceived(true);
                Toasts.show(getContext(), R.string.get_coupon_succeed);
            } else if (coupon.getReceivedCount() >= coupon.getMaxCount()) {
                coupon.setReceived(true);
            } else {
                coupon.setReceivedCount();
                Toasts.show(getContext(), String.format(Locale.US, this.context.getString(R.string.get_coupons_count), Integer.valueOf(coupon.getReceivedCount())));
            }
            // Redraws the rows so the received state and counts show.
            this.adapter.notifyDataSetChanged();
        } else {
            Toasts.showError(getContext(), responseParser.getErrorCode());
        }
    }

    void onCouponError(VolleyError volleyError) {
        this.progressDialog.dismiss();
        Toasts.showNetworkError(getContext(), volleyError);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_coupons);
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        TextView textView = (TextView) findViewById(R.id.title);
        // The adapter mode follows the dialog mode: 0 for claim, 1 for use, and 2 for any other
        // value.
        int i = 2;
        switch (this.intent) {
            case 0:
                textView.setText(R.string.get_coupons);
                i = 0;
                break;
            case 1:
                textView.setText(R.string.use_coupon);
                i = 1;
                break;
            default:
                break;
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        // The list and selected coupon are read here, on first show, so setCoupons and
        // setSelectedCoupon must be called before then. Later calls do not reach this adapter.
        this.adapter = new CouponsAdapter(getContext(), this.coupons, this.coupon, false, i);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(listView, parent, view, position, id));
    }

    @Override
    protected void onStop() {
        if (this.getCouponTag != null) {
            // Cancels the last claim request by its tag before the dialog stops.
            RequestManager.cancel(this.getCouponTag);
        }
        super.onStop();
    }

    public void setCoupons(List<Coupon> list) {
        this.coupons = list;
    }

    public void setOnCouponSelectedListener(OnCouponSelectedListener onCouponSelectedListener) {
        this.onCouponSelectedListener = onCouponSelectedListener;
    }

    public void setSelectedCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}

/*
 * Binds each Order to a list row that shows the shop name, status text and items, and reveals only
 * the action buttons that fit the order's status code. Cancel, delete and confirm-receipt all
 * follow the same chain. A button click opens a confirmation dialog, and the confirmed choice
 * shows a shared progress dialog and sends a request with the access token. The success or error
 * callback then dismisses that dialog. On success the adapter leaves its own list unchanged and
 * reports the row position to the OnInvalidatedListener, which must refresh or drop the order.
 * Paying sends no request and opens the cashier screen instead.
 */
package com.p3c1000.app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.pay.CashierActivity;
import com.p3c1000.app.activities.pay.PaymentInfo;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.Order;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;
import com.p3c1000.app.views.OrderItemsLayoutInflater;

import java.util.List;

import org.json.JSONObject;

public class OrdersAdapter extends ArrayAdapter<Order> {

    /**
     * Set by the constructor. When it is 1, a successful cancel or confirm-receipt reports
     * childAdded as false; any other value reports true.
     */
    private int type = 1;
    private OnInvalidatedListener onInvalidatedListener;
    /**
     * Created lazily and reused by every request, so all three request kinds show and dismiss the
     * same dialog.
     */
    private Dialog progressDialog;

    public OrdersAdapter(Context context, int resource, int type, List<Order> objects) {
        super(context, resource, objects);
        this.type = type;
    }

    /**
     * Must run before any request is sent, because each response and error callback dismisses
     * progressDialog without a null check.
     */
    private void ensureDialog() {
        if (null == progressDialog) {
            progressDialog = ViewUtils.newProgressDialog(getContext(), false);
        }
        progressDialog.show();
    }

    /**
     * With no listener set, a successful result is ignored and the row keeps its old status until
     * something else reloads the list.
     */
    private void notifyInvalidated(int position, boolean childAdded) {
        if (null != onInvalidatedListener) {
            onInvalidatedListener.onInvalidated(position, childAdded);
        }
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // Rows are recycled, so child views are looked up once and kept in the tag, and every
        // later call reuses that holder.
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_order, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.items = (LinearLayout) convertView.findViewById(R.id.items);
            viewHolder.actionsLayout = convertView.findViewById(R.id.actions_layout);
            viewHolder.cancel = convertView.findViewById(R.id.cancel);
            viewHolder.delete = convertView.findViewById(R.id.delete);
            viewHolder.pay = convertView.findViewById(R.id.pay);
            viewHolder.confirm = convertView.findViewById(R.id.confirm);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        Order item = getItem(position);
        if (null == item) return convertView;

        viewHolder.shopName.setText(item.getShopName());
        viewHolder.status.setText(item.getStatusDescription());
        viewHolder.status.setEnabled(item.isActive());
        OrderItemsLayoutInflater.inflate(getContext(), viewHolder.items, item.getItems(), false);
        // Every button is reset to hidden and the bar to visible first, because a recycled row may
        // still show the buttons of the order it displayed before.
        viewHolder.actionsLayout.setVisibility(View.VISIBLE);
        viewHolder.cancel.setVisibility(View.GONE);
        viewHolder.delete.setVisibility(View.GONE);
        viewHolder.pay.setVisibility(View.GONE);
        viewHolder.confirm.setVisibility(View.GONE);
        // Status 200 hides the whole action bar; 50 and 300 show only delete; 240 shows only
        // confirm; 10 shows cancel and pay. Any other code leaves the bar visible with no buttons.
        switch (item.getStatus()) {
            case 200:
                viewHolder.actionsLayout.setVisibility(View.GONE);
                break;
            case 50:
                // no break here.
            case 300:
                viewHolder.delete.setVisibility(View.VISIBLE);
                break;
            case 240:
                viewHolder.confirm.setVisibility(View.VISIBLE);
                break;
            case 10:
                viewHolder.cancel.setVisibility(View.VISIBLE);
                viewHolder.pay.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Read on each bind and captured by the click lambdas, so a request uses the token that
        // was current when the row was last drawn.
        String accessToken = Accounts.getAccessToken(getContext());

        //  add listeners
        viewHolder.cancel.setOnClickListener(v -> onCancelClick(accessToken, item, position, v));
        // All four listeners are replaced on every bind, so a recycled row's buttons act on the
        // order and position it shows now and not on an earlier one.
        viewHolder.delete.setOnClickListener(v -> onDeleteClick(accessToken, item, position, v));
        viewHolder.pay.setOnClickListener(v -> onPayClick(item, v));
        viewHolder.confirm.setOnClickListener(v -> onConfirmReceiptClick(accessToken, item, position, v));

        return convertView;
    }

    void onCancelClick(String accessToken, Order order, final int position, View v) {
        ViewUtils.newConfirmDialog(
                getContext(),
                R.string.confirm_cancel_order,
                R.string.cancel_order,
                R.string.back,
                (dialog, which) -> onCancelConfirmed(accessToken, order, position, dialog, which)
        ).show();
    }

    void onConfirmReceiptClick(String accessToken, Order order, final int position, View v) {
        ViewUtils.newConfirmDialog(
                getContext(),
                R.string.confirm_confirm_receipted,
                R.string.confirm_receipted,
                R.string.cancel,
                (dialog, which) -> onConfirmReceiptYes(accessToken, order, position, dialog, which)
        ).show();
    }

    void onConfirmReceiptYes(String accessToken, Order order, final int position, DialogInterface dialog, int which) {
        ensureDialog();
        // The reply goes to onConfirmReceiptResponse with the bound position; transport failures
        // go to onConfirmReceiptError instead.
        Requests.confirmOrder(
                accessToken,
                order.getId(),
                response -> onConfirmReceiptResponse(position, response),
                this::onConfirmReceiptError
        );
    }

    void onConfirmReceiptResponse(final int position, JSONObject jsonObject) {
        progressDialog.dismiss();
        ResponseParser responseParser = new ResponseParser(jsonObject);
        if (responseParser.isOk()) {
            // For type 1 this passes false and for other types true; the listener decides how to
            // update the list.
            notifyInvalidated(position, type != 1);
        } else {
            Toasts.showError(getContext(), responseParser.getErrorCode());
        }
    }

    /**
     * Volley failures land here and not in the response callback, so no server error code is
     * available and a network error toast is shown instead.
     */
    void onConfirmReceiptError(VolleyError error) {
        progressDialog.dismiss();
        Toasts.showNetworkError(getContext(), error);
    }

    void onCancelConfirmed(String accessToken, Order order, final int position, DialogInterface dialog, int which) {
        ensureDialog();
        Requests.cancelOrder(
                accessToken,
                order.getId(),
                response -> onCancelResponse(position, response),
                this::onCancelError
        );
    }

    void onCancelResponse(final int position, JSONObject jsonObject) {
        progressDialog.dismiss();
        ResponseParser responseParser = new ResponseParser(jsonObject);
        if (responseParser.isOk()) {
            // Same type rule as for confirm receipt; the cancelled toast appears only when the
            // server reports success.
            notifyInvalidated(position, type != 1);
            Toasts.show(getContext(), R.string.order_cancelled);
        } else {
            Toasts.showError(getContext(), responseParser.getErrorCode());
        }
    }

    void onCancelError(VolleyError error) {
        progressDialog.dismiss();
        Toasts.showNetworkError(getContext(), error);
    }

    void onDeleteClick(String accessToken, Order order, final int position, View v) {
        // Uses the short form of newConfirmDialog without custom button labels, unlike cancel and
        // confirm receipt.
        ViewUtils.newConfirmDialog(
                getContext(),
                R.string.confirm_delete_order,
                (dialog, which) -> onDeleteConfirmed(accessToken, order, position, dialog, which)
        ).show();
    }

    void onDeleteConfirmed(String accessToken, Order order, final int position, DialogInterface dialog, int which) {
        ensureDialog();
        Requests.deleteOrder(
                accessToken,
                order.getId(),
                response -> onDeleteResponse(position, response),
                this::onDeleteError
        );
    }

    void onDeleteResponse(final int position, JSONObject jsonObject) {
        progressDialog.dismiss();
        ResponseParser responseParser = new ResponseParser(jsonObject);
        if (responseParser.isOk()) {
            // Delete always reports childAdded as true, whatever the adapter type.
            notifyInvalidated(position, true);
            Toasts.show(getContext(), R.string.order_deleted);
        } else {
            Toasts.showError(getContext(), responseParser.getErrorCode());
        }
    }

    void onDeleteError(VolleyError error) {
        progressDialog.dismiss();
        Toasts.showNetworkError(getContext(), error);
    }

    /**
     * No confirmation and no request: it builds payment info from the order id, original price and
     * order number, and starts the cashier activity from the adapter's context.
     */
    void onPayClick(Order order, View v) {
        PaymentInfo paymentInfo = new PaymentInfo(order.getId(), order.getOriginalPrice());
        paymentInfo.setOrderNo(order.getNumber());
        getContext().startActivity(CashierActivity.newPayIntent(getContext(), paymentInfo));
    }

    public void setOnInvalidatedListener(OnInvalidatedListener onInvalidatedListener) {
        this.onInvalidatedListener = onInvalidatedListener;
    }

    private static final class ViewHolder {
        TextView shopName;
        TextView status;
        LinearLayout items;
        View actionsLayout;
        View cancel;
        View delete;
        View pay;
        View confirm;
    }

    /**
     * Called only after a successful server reply. The position is the row index captured when
     * that row was bound.
     */
    public interface OnInvalidatedListener {
        void onInvalidated(int position, boolean childAdded);
    }

}

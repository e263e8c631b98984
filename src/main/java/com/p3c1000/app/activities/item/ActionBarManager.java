/*
 * Drives the item page's bottom action bar: updateActionBar stores the item and quantity,
 * resolveStatus reduces them and the installment plan to one status code, and a switch turns that
 * code into view visibility, label text and enabled state. Click handling reads the item and count
 * stored by the most recent updateActionBar call and forwards them to the registered
 * OnActionListener. The constructor must receive a view that contains all the referenced ids,
 * because it wires the buttons and caches the views once.
 */
package com.p3c1000.app.activities.item;

import android.view.View;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.models.Installment;
import com.p3c1000.app.models.ItemDetail;

class ActionBarManager implements View.OnClickListener {
    /**
     * Status codes returned by resolveStatus and consumed only by the switch in updateActionBar;
     * the numeric values carry no meaning beyond being distinct.
     */
    private static final int ACTION_BAR_ITEM_NOT_EXISTS = -1;
    private static final int ACTION_BAR_NORMAL = 1;
    private static final int ACTION_BAR_INSTALLMENT_NEED_PREPAY_DISABLED = 2;
    private static final int ACTION_BAR_INSTALLMENT_ZERO_PREPAY = 3;
    private static final int ACTION_BAR_INSTALLMENT_ZERO_PREPAY_DISABLED = 4;
    private static final int ACTION_BAR_NO_INSTALLMENT = 5;
    private static final int ACTION_BAR_OUT_OF_STOCK = 6;
    private static final int ACTION_BAR_OFF_SHELF = 7;
    private static final int ACTION_BAR_CAN_NOT_BE_SOLD = 8;

    /**
     * Last item and quantity passed to updateActionBar; onClick sends these to the listener, so
     * clicks before the first update see a null item and are dropped.
     */
    private ItemDetail itemDetail;
    private int count;
    private View actionsLayout;
    private TextView installmentAction;
    private TextView invalidStatus;
    private OnActionListener onActionListener;

    /**
     * Registers this object as the click listener on four buttons, then caches the container that
     * is hidden for unavailable items, the installment button and the label that shows why the
     * item is unavailable.
     */
    ActionBarManager(View v){
        v.findViewById(R.id.customer_service).setOnClickListener(this);
        v.findViewById(R.id.add_into_cart).setOnClickListener(this);
        v.findViewById(R.id.buy_in_advance).setOnClickListener(this);
        v.findViewById(R.id.buy_with_installment).setOnClickListener(this);
        actionsLayout = v.findViewById(R.id.actions_layout);
        installmentAction = (TextView)v.findViewById(R.id.buy_with_installment);
        invalidStatus = (TextView)v.findViewById(R.id.invalid_status);
    }

    /**
     * Checks run in priority order and the first match wins: missing, off shelf, not sellable, out
     * of stock, no installment, then the installment variants. For example, an item that is both
     * off shelf and out of stock yields ACTION_BAR_OFF_SHELF, and a prepay installment with
     * multipleItems true yields ACTION_BAR_INSTALLMENT_NEED_PREPAY_DISABLED.
     */
    private int resolveStatus(ItemDetail itemDetail, boolean hasInstallment, boolean installmentNeedPrepay, boolean multipleItems){
        if(itemDetail == null){
            return ACTION_BAR_ITEM_NOT_EXISTS;
        }
        if(!itemDetail.isOnShelf()){
            return ACTION_BAR_OFF_SHELF;
        }
        if(!itemDetail.canBeSold()){
            return ACTION_BAR_CAN_NOT_BE_SOLD;
        }
        if(itemDetail.isOutOfStock()){
            return ACTION_BAR_OUT_OF_STOCK;
        }

        // From here the item is purchasable, so the remaining codes only decide how the
        // installment button looks; the rest of the actions stay visible.
        if(!hasInstallment){
            return ACTION_BAR_NO_INSTALLMENT;
        }

        // Installment is enabled only for a single unit: the same prepay or zero-prepay choice
        // becomes a disabled variant once multipleItems is true.
        if(installmentNeedPrepay){
            if(multipleItems){
                return ACTION_BAR_INSTALLMENT_NEED_PREPAY_DISABLED;
            }
            return ACTION_BAR_NORMAL;
        }

        if(multipleItems){
            return ACTION_BAR_INSTALLMENT_ZERO_PREPAY_DISABLED;
        }

        return ACTION_BAR_INSTALLMENT_ZERO_PREPAY;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_service:
                notifyCustomerServiceAction();
                break;
            case R.id.add_into_cart:
                // Guarded because updateActionBar may have stored a null item, which resolveStatus
                // reports as ACTION_BAR_ITEM_NOT_EXISTS.
                if (itemDetail != null) {
                    notifyAddIntoCartAction(itemDetail, count);
                }
                break;
            case R.id.buy_in_advance:
                if (itemDetail != null) {
                    notifyBuyInAdvanceAction(itemDetail, count);
                }
                break;
        }
    }

    /**
     * Each notify helper skips the call when no listener is set, so clicks before
     * setOnActionListener are silently ignored.
     */
    private void notifyCustomerServiceAction(){
        if(onActionListener != null){
            onActionListener.onCustomerServiceAction();
        }
    }

    private void notifyAddIntoCartAction(ItemDetail itemDetail, int count){
        if(onActionListener != null){
            onActionListener.onAddIntoCartAction(itemDetail, count);
        }
    }

    private void notifyBuyInAdvanceAction(ItemDetail itemDetail, int count){
        if(onActionListener != null){
            onActionListener.onBuyInAdvanceAction(itemDetail, count);
        }
    }

    void setOnActionListener(OnActionListener onActionListener){
        this.onActionListener = onActionListener;
    }

    /**
     * A null installment counts as no plan and also as no prepay. multipleItems is true when count
     * exceeds 1, so count 2 with a prepay plan shows the prepay label on a disabled button.
     */
    void updateActionBar(ItemDetail itemDetail, Installment installment, int count){
        this.itemDetail = itemDetail;
        this.count = count;

        int actionBarStatus = resolveStatus(itemDetail, installment != null, installment != null ? installment.isNeedPrepay() : false, count > 1);
        // Reset to visible first, because an earlier call may have hidden the container for an
        // unavailable item and the available-item cases below do not show it again.
        actionsLayout.setVisibility(View.VISIBLE);
        switch (actionBarStatus) {
            case ACTION_BAR_ITEM_NOT_EXISTS:
                actionsLayout.setVisibility(View.GONE);
                invalidStatus.setText(R.string.item_not_exists);
                break;
            case ACTION_BAR_NORMAL:
                // Each installment case sets visibility again, because an earlier
                // ACTION_BAR_NO_INSTALLMENT call may have hidden the button.
                installmentAction.setVisibility(View.VISIBLE);
                installmentAction.setText(R.string.installment_with_prepay);
                installmentAction.setEnabled(true);
                break;
            case ACTION_BAR_INSTALLMENT_NEED_PREPAY_DISABLED:
                installmentAction.setVisibility(View.VISIBLE);
                installmentAction.setText(R.string.installment_with_prepay);
                installmentAction.setEnabled(false);
                break;
            case ACTION_BAR_INSTALLMENT_ZERO_PREPAY:
                installmentAction.setVisibility(View.VISIBLE);
                installmentAction.setText(R.string.installment_with_zero_prepay);
                installmentAction.setEnabled(true);
                break;
            case ACTION_BAR_INSTALLMENT_ZERO_PREPAY_DISABLED:
                installmentAction.setVisibility(View.VISIBLE);
                installmentAction.setText(R.string.installment_with_zero_prepay);
                installmentAction.setEnabled(false);
                break;
            case ACTION_BAR_NO_INSTALLMENT:
                installmentAction.setVisibility(View.GONE);
                break;
            // Unavailable states hide the whole action container and show only the reason text;
            // the installment button is left as it was, but it sits inside the hidden container.
            case ACTION_BAR_OFF_SHELF:
                actionsLayout.setVisibility(View.GONE);
                invalidStatus.setText(R.string.off_shelf);
                break;
            case ACTION_BAR_OUT_OF_STOCK:
                actionsLayout.setVisibility(View.GONE);
                invalidStatus.setText(R.string.out_of_stock);
                break;
            case ACTION_BAR_CAN_NOT_BE_SOLD:
                actionsLayout.setVisibility(View.GONE);
                invalidStatus.setText(R.string.this_item_is_not_on_sale);
                break;
        }
    }

    /**
     * Callbacks receive the item and the quantity from the latest updateActionBar call.
     */
    interface OnActionListener{
        void onCustomerServiceAction();
        void onAddIntoCartAction(ItemDetail itemDetail, int count);
        void onBuyInAdvanceAction(ItemDetail itemDetail, int count);
    }
}

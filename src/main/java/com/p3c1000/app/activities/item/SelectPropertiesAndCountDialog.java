/*
 * Shows a bottom dialog where the user picks item properties and a quantity, then adds the item to
 * the cart, buys it at once or opens customer service. The host must call setItemDetail before the
 * first show, since onCreate reads that detail; setItemCount and setInstallment can also be called
 * early. Each setter stores its value until the views exist and rebinds them once the dialog is
 * showing. Property taps come back through onPropertyCheckChanged, which resets the count to 1 and
 * reports the matching product id. Count changes from the picker and from the host all go through
 * notifyCountChanged, which keeps the picker, installment view and action bar in step.
 */
package com.p3c1000.app.activities.item;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.pay.ConfirmOrderActivity;
import com.p3c1000.app.core.Intents;
import com.p3c1000.app.models.CartItem;
import com.p3c1000.app.models.Installment;
import com.p3c1000.app.models.ItemDetail;
import com.p3c1000.app.models.ItemPropertyGroup;
import com.p3c1000.app.utils.LogUtils;
import com.p3c1000.app.utils.MeiqiaManager;
import com.p3c1000.app.utils.ViewUtils;
import com.p3c1000.app.views.BottomFullWidthDialog;
import com.p3c1000.app.views.ItemPropertyGroupView;
import com.p3c1000.app.views.NumberPicker;

import java.util.ArrayList;
import java.util.List;

class SelectPropertiesAndCountDialog extends BottomFullWidthDialog implements ItemPropertyGroupView.OnPropertyCheckChangedListener {
    private ItemDetail itemDetail;
    /**
     * Set only when the dialog is built with an ItemDetailActivity context; the action-bar
     * callbacks forward cart, buy and customer-service actions to it.
     */
    private ItemDetailActivity hostActivity;
    private Installment installment;
    private InstallmentViewManager installmentViewManager;
    private ActionBarManager actionBarManager;

    /**
     * The chosen quantity; it can be set before the views exist and is applied to the picker by
     * onCreate.
     */
    private int itemCount;

    private NumberPicker itemCountPicker;
    private List<ItemPropertyGroupView> itemPropertyGroupViews;

    private OnSelectedPropertiesChangedListener listener;

    /**
     * Lets the host follow the dialog's choices: onCountChanged fires on every count update, and
     * onSelectedPropertiesChanged fires only when the checked properties resolve to a non-empty
     * product id.
     */
    interface OnSelectedPropertiesChangedListener {
        void onCountChanged(int count);

        void onSelectedPropertiesChanged(String productId);
    }

    SelectPropertiesAndCountDialog(@NonNull Context context) {
        super(context, 0.8395802f);

        itemPropertyGroupViews = new ArrayList<>();
        if (context instanceof ItemDetailActivity) {
            hostActivity = (ItemDetailActivity) context;
        }
    }

    private void bindInstallment(Installment installment) {
        installmentViewManager.bindData(installment);
    }

    /**
     * Handles ItemDetail initialization, called from {@link #setItemDetail(ItemDetail)} and
     * {@code #onCreate}.
     *
     * @param itemDetail the ItemDetail object to use
     */
    private void bindItemDetail(@NonNull ItemDetail itemDetail) {
        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.image);
        TextView price = (TextView) findViewById(R.id.price);
        TextView selectHint = (TextView) findViewById(R.id.select_hint);
        LinearLayout propertiesLayout = (LinearLayout) findViewById(R.id.properties);
        // Removes the views and list entries from any earlier binding, so setItemDetail can call
        // this again without duplicating property groups.
        propertiesLayout.removeAllViews();
        itemPropertyGroupViews.clear();

        image.setImageURI(itemDetail.getItemImageUrl());
        image.setOnClickListener(v -> ImageViewerActivity.open(getContext(), itemDetail.getImageUrls(), 0));
        ViewUtils.styleItemDetailCurrency(getContext(), price, itemDetail.getPrice());

        // Build hint string
        StringBuilder hintBuilder = new StringBuilder(getContext().getString(R.string.please_select));
        // The hint is the please_select text followed by each group name and a space, so groups
        // Color and Size give the prefix then "Color Size ".
        for (ItemPropertyGroup pg : itemDetail.getAllProperties()) {
            hintBuilder.append(pg.getName()).append(" ");
        }
        selectHint.setText(hintBuilder);

        // Add the property groups
        for (ItemPropertyGroup pg : itemDetail.getAllProperties()) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_item_detail_property_group, propertiesLayout, false);
            ((TextView) v.findViewById(R.id.name)).setText(pg.getName());
            ItemPropertyGroupView ipg = (ItemPropertyGroupView) v.findViewById(R.id.group);
            // Each group view gets its group and the item id, and reports taps back to this dialog
            // through onPropertyCheckChanged.
            ipg.setPropertyGroup(pg, itemDetail.getId());
            ipg.setOnPropertyCheckChangedListener(this);
            itemPropertyGroupViews.add(ipg);
            propertiesLayout.addView(v);
        }

        // Status is refreshed across the whole list once every group view exists, rather than
        // group by group as they are added.
        ItemPropertyGroupView.refreshGroupViewsStatus(itemPropertyGroupViews);
    }

    /**
     * All count changes go through here: it stores the count, tells the listener, syncs the picker
     * and refreshes the action bar once that bar exists. Installment choices stay enabled only
     * while the count is 1 or lower. The picker and installment manager are created in onCreate,
     * so onCreate must have run before this is called.
     */
    void notifyCountChanged(int count) {
        itemCount = count;

        if (listener != null) {
            listener.onCountChanged(itemCount);
        }

        itemCountPicker.setNumber(itemCount);
        installmentViewManager.setEnabled(itemCount > 1 ? false : true);

        // The first call, from onCreate, runs before the ActionBarManager is created, hence the
        // null check; onCreate updates the bar itself afterwards.
        if (actionBarManager != null) {
            actionBarManager.updateActionBar(itemDetail, installment, itemCount);
        }
    }

    private void notifySelectedPropertiesChanged(String productId) {
        if (listener != null) {
            listener.onSelectedPropertiesChanged(productId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_select_properties_and_count);

        findViewById(R.id.close).setOnClickListener(v -> dismiss());

        //
        // Set up installment view
        //
        LinearLayout installmentLayout = (LinearLayout) findViewById(R.id.installment_layout);
        // Must exist before the notifyCountChanged and bindInstallment calls below, which both use
        // it.
        installmentViewManager = new InstallmentViewManager(installmentLayout, InstallmentViewManager.STYLE_SELECT_PROPERTIES);

        //
        // Set up the item detail view
        //
        bindItemDetail(itemDetail);

        // Add the number picker
        itemCountPicker = (NumberPicker) findViewById(R.id.count_picker);
        // The range is 1 to the smaller of 99 and the stock: a stock of 20 gives 1..20, and a
        // stock of 500 gives 1..99.
        itemCountPicker.setLimit(1, Math.min(99, itemDetail.getStock()));
        // Pushes any count stored earlier by setItemCount into the picker before the change
        // listener is attached.
        notifyCountChanged(itemCount);
        itemCountPicker.setOnNumberChangedListener(this::notifyCountChanged);

        bindInstallment(installment);

        //
        // Set up toolbar
        //
        View actionBar = findViewById(R.id.item_detail_action_bar);
        actionBarManager = new ActionBarManager(actionBar);
        actionBarManager.updateActionBar(itemDetail, installment, itemCount);
        actionBarManager.setOnActionListener(new ActionBarManager.OnActionListener() {
            @Override
            public void onAddIntoCartAction(ItemDetail itemDetail, int count) {
                hostActivity.addIntoCart(itemDetail, count);
            }

            @Override
            public void onBuyInAdvanceAction(ItemDetail itemDetail, int count) {
                // Buying now skips the cart: once login is ensured, the single item at the chosen
                // count is wrapped in a one-entry list for order confirmation.
                if (Intents.ensureLoggedIn(hostActivity)) {
                    ArrayList<CartItem> cartItems = new ArrayList<>();
                    cartItems.add(itemDetail.toCartItem(count, false));
                    ConfirmOrderActivity.open(getContext(), cartItems, true);
                }
            }

            @Override
            public void onCustomerServiceAction() {
                if (hostActivity != null) {
                    // The chat opens only if the permission check on the host activity passes.
                    if (MeiqiaManager.checkPermission(hostActivity, 1)) {
                        MeiqiaManager.startChatActivity(hostActivity);
                    }
                }
            }
        });
    }

    /**
     * Called by any group view on a tap. It refreshes the status of every group, resets the
     * quantity to 1 and resolves the checked properties to a product id. An empty id is not
     * reported, and the installment section is hidden in either case.
     */
    @Override
    public void onPropertyCheckChanged() {
        ItemPropertyGroupView.refreshGroupViewsStatus(itemPropertyGroupViews);
        notifyCountChanged(1);

        String productId = ItemPropertyGroupView.filterIdByCheckedItemPropertyGroupViews(itemPropertyGroupViews);
        LogUtils.d("Selected item id: %s", productId);

        if (!TextUtils.isEmpty(productId)) {
            notifySelectedPropertiesChanged(productId);
        }

        findViewById(R.id.installment_layout).setVisibility(View.GONE);
    }

    /**
     * If the dialog is showing, the installment view and action bar are rebound now; otherwise the
     * value is only stored and onCreate binds it.
     */
    void setInstallment(Installment installment) {
        this.installment = installment;
        if (isShowing()) {
            bindInstallment(installment);
            actionBarManager.updateActionBar(itemDetail, installment, itemCount);
        }
    }

    /**
     * Before onCreate the picker is null, so the count is only stored and onCreate applies it
     * later. After that, the count goes through notifyCountChanged, which also tells the listener.
     */
    void setItemCount(int count) {
        itemCount = count;
        if (itemCountPicker != null) {
            notifyCountChanged(count);
        }
    }

    /**
     * When the dialog is showing, this rebuilds the property groups, limits the picker to the new
     * stock and refreshes the action bar; otherwise the detail is only stored for onCreate.
     */
    void setItemDetail(@NonNull ItemDetail itemDetail) {
        this.itemDetail = itemDetail;
        if (isShowing()) {
            bindItemDetail(itemDetail);
            itemCountPicker.setLimit(1, Math.min(99, itemDetail.getStock()));
            actionBarManager.updateActionBar(itemDetail, installment, itemCount);
        }
    }

    void setOnSelectedPropertiesChangedListener(OnSelectedPropertiesChangedListener listener) {
        this.listener = listener;
    }
}

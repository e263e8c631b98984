/*
 * A bottom dialog that lets the user pick another property combination for a cart item;
 * setCartItem must be called before it is shown, because onCreate reads the item. onCreate
 * requests the item's property groups and builds one group view per group. Each check change
 * refreshes the groups, resolves the chosen item id and fetches that item's detail to update the
 * image and price. Confirm either closes the dialog or applies the change through the server cart
 * (logged in) or the local cart (guest), then notifies the listener and dismisses. Each request
 * shows the shared progress dialog and keeps a tag so onStop can cancel it.
 */
package com.p3c1000.app.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.p3c1000.app.R;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.core.LocalCartManager;
import com.p3c1000.app.models.CartItem;
import com.p3c1000.app.models.ItemDetail;
import com.p3c1000.app.models.ItemPropertyGroup;
import com.p3c1000.app.network.RequestManager;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.LogUtils;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectPropertiesDialog extends BottomFullWidthDialog implements ItemPropertyGroupView.OnPropertyCheckChangedListener {
    public interface OnPropertiesChangedListener {
        void onPropertiesChanged();
    }

    /**
     * Item being edited; it is read by onCreate, onConfirmClick and the cart callbacks, so it must
     * be non-null before the dialog is created.
     */
    private CartItem cartItem;
    private TextView price;
    private SimpleDraweeView image;
    private TextView selectHint;
    private LinearLayout propertiesLayout;
    private ItemDetail itemDetail;
    private List<ItemPropertyGroupView> itemPropertyGroupViews = new ArrayList<>();
    private OnPropertiesChangedListener onPropertiesChangedListener;
    /**
     * One tag per request kind, kept for cancellation in onStop; each holds only the latest
     * request of its kind.
     */
    private Object getPropertiesTag;
    private Object changeCartItemTag;
    private Object getItemDetailForLocalCartTag;
    private Object getItemDetailForPropertyChangeTag;

    /**
     * Created on first use by ensureDialog and then reused; every response and error callback
     * dismisses it.
     */
    private Dialog progressDialog;

    public SelectPropertiesDialog(Context context) {
        super(context, 0.5716396f);
    }

    /**
     * Guests have no server cart, so the new item's detail is fetched and onLocalCartItemLoaded
     * swaps it into the local cart. Logged-in users get a server request that changes cartItem to
     * itemId.
     */
    private void changeCartItem(String itemId) {
        if (!Accounts.isLoggedIn(getContext())) {
            ensureDialog();
            getItemDetailForLocalCartTag = Requests.getItemDetail(Accounts.getAccessToken(getContext()), itemId,
                    this::onLocalCartItemLoaded, this::onLocalCartItemError);
            return;
        }

        ensureDialog();
        changeCartItemTag = Requests.changeCartItem(Accounts.getAccessToken(getContext()), cartItem,
                itemId, this::onChangeCartItemLoaded, this::onChangeCartItemError);
    }

    private void ensureDialog() {
        if (progressDialog == null) {
            progressDialog = ViewUtils.newProgressDialog(getContext(), false);
        }

        progressDialog.show();
    }

    /**
     * The lambda captures cartItem, so onPropertiesLoaded builds views for the same item whose
     * properties were requested.
     */
    private void getProperties(CartItem cartItem) {
        ensureDialog();
        getPropertiesTag = Requests.getProperties(cartItem.getSpuId(), response -> onPropertiesLoaded(cartItem, response),
                this::onPropertiesError);
    }

    private void notifyPropertiesChanged() {
        if (onPropertiesChangedListener != null) {
            onPropertiesChangedListener.onPropertiesChanged();
        }
    }

    /**
     * Updates only the preview image and price for the current selection; the cart is not touched
     * until confirm.
     */
    private void updateItem(String itemId) {
        ensureDialog();
        getItemDetailForPropertyChangeTag = Requests.getItemDetail(Accounts.getAccessToken(getContext()),
                itemId, this::onItemDetailLoaded, this::onItemDetailError);
    }

    void onCloseClick(View view) {
        dismiss();
    }

    /**
     * An empty id (no full combination resolved) or the id already in the cart closes the dialog
     * without a request.
     */
    void onConfirmClick(View view) {
        String itemId = ItemPropertyGroupView.filterIdByCheckedItemPropertyGroupViews(itemPropertyGroupViews);
        LogUtils.d("Selected item id: %s", itemId);
        if (TextUtils.isEmpty(itemId) || itemId.equals(cartItem.getItemId())) {
            dismiss();
            return;
        }

        changeCartItem(itemId);
    }

    void onPropertiesLoaded(CartItem cartItem, JSONObject response) {
        progressDialog.dismiss();

        ResponseParser parser = new ResponseParser(response);
        if (parser.isOk()) {
            itemDetail = new ItemDetail(parser.getData());

            // The hint is the please_select text followed by each group name and a space.
            StringBuilder sb = new StringBuilder(getContext().getString(R.string.please_select));
            for (ItemPropertyGroup propertyGroup : itemDetail.getAllProperties()) {
                sb.append(propertyGroup.getName()).append(" ");
            }
            selectHint.setText(sb);

            for (ItemPropertyGroup propertyGroup : itemDetail.getAllProperties()) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.item_item_detail_property_group, propertiesLayout, false);
                TextView name = (TextView) layout.findViewById(R.id.name);
                name.setText(propertyGroup.getName());

                ItemPropertyGroupView itemPropertyGroupView = (ItemPropertyGroupView) layout.findViewById(R.id.group);
                itemPropertyGroupView.setPropertyGroup(propertyGroup, cartItem.getItemId());
                // With this dialog as listener, every check change in any group runs
                // onPropertyCheckChanged.
                itemPropertyGroupView.setOnPropertyCheckChangedListener(this);
                itemPropertyGroupViews.add(itemPropertyGroupView);
                propertiesLayout.addView(layout);
            }

            // Status is refreshed once after all groups exist, by the same call used after every
            // check change.
            ItemPropertyGroupView.refreshGroupViewsStatus(itemPropertyGroupViews);

            // The loaded detail is keyed to the cart's current item id, and its image fills the
            // preview.
            itemDetail.setId(cartItem.getItemId());
            image.setImageURI(itemDetail.getItemImageUrl());
        } else {
            Toasts.showError(getContext(), parser.getErrorCode());
        }
    }

    void onPropertiesError(VolleyError error) {
        progressDialog.dismiss();

        Toasts.showNetworkError(getContext(), error);
    }

    void onItemDetailLoaded(JSONObject response) {
        progressDialog.dismiss();

        ResponseParser parser = new ResponseParser(response);
        if (parser.isOk()) {
            // A local detail shadows the field, so the field keeps the detail loaded with the
            // properties.
            ItemDetail itemDetail = new ItemDetail(parser.getData());
            image.setImageURI(itemDetail.getItemImageUrl());
            ViewUtils.styleItemDetailCurrency(getContext(), price, itemDetail.getPrice());
        } else {
            Toasts.showError(getContext(), parser.getErrorCode());
        }
    }

    void onItemDetailError(VolleyError error) {
        progressDialog.dismiss();

        Toasts.showNetworkError(getContext(), error);
    }

    void onLocalCartItemLoaded(JSONObject response) {
        progressDialog.dismiss();

        ResponseParser parser = new ResponseParser(response);
        if (parser.isOk()) {
            ItemDetail itemDetail = new ItemDetail(parser.getData());

            // The old entry is replaced with one built from the fetched detail, keeping the
            // existing count.
            LocalCartManager.updateItem(getContext(), cartItem,
                    itemDetail.toCartItem(cartItem.getCount(), true));
            notifyPropertiesChanged();

            dismiss();
        } else {
            // On a failed response or network error the dialog stays open, so the user can confirm
            // again.
            Toasts.showError(getContext(), parser.getErrorCode());
        }
    }

    void onLocalCartItemError(VolleyError error) {
        progressDialog.dismiss();

        Toasts.showNetworkError(getContext(), error);
    }

    void onChangeCartItemLoaded(JSONObject response) {
        progressDialog.dismiss();

        ResponseParser parser = new ResponseParser(response);
        if (parser.isOk()) {
            notifyPropertiesChanged();

            dismiss();
        } else {
            Toasts.showError(getContext(), parser.getErrorCode());
        }
    }

    void onChangeCartItemError(VolleyError error) {
        progressDialog.dismiss();

        Toasts.showNetworkError(getContext(), error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_properties);

        findViewById(R.id.close).setOnClickListener(this::onCloseClick);

        image = (SimpleDraweeView) findViewById(R.id.image);
        price = (TextView) findViewById(R.id.price);
        selectHint = (TextView) findViewById(R.id.select_hint);
        propertiesLayout = (LinearLayout) findViewById(R.id.properties);
        // The container and list are emptied before groups are rebuilt, so repeated onCreate calls
        // on this instance do not stack duplicate groups.
        propertiesLayout.removeAllViews();
        itemPropertyGroupViews.clear();

        ViewUtils.styleItemDetailCurrency(getContext(), price, cartItem.getPrice());

        findViewById(R.id.confirm).setOnClickListener(this::onConfirmClick);

        getProperties(cartItem);
    }

    @Override
    public void onPropertyCheckChanged() {
        ItemPropertyGroupView.refreshGroupViewsStatus(itemPropertyGroupViews);

        String itemId = ItemPropertyGroupView.filterIdByCheckedItemPropertyGroupViews(itemPropertyGroupViews);
        LogUtils.d("Selected item id: %s", itemId);

        // Each check change starts a new detail request, and the tag keeps only the newest one.
        updateItem(itemId);
    }

    @Override
    protected void onStop() {
        // Pending requests are cancelled before stopping, so no callback reaches the views or the
        // progress dialog afterwards.
        RequestManager.cancel(getPropertiesTag);
        RequestManager.cancel(changeCartItemTag);
        RequestManager.cancel(getItemDetailForLocalCartTag);
        RequestManager.cancel(getItemDetailForPropertyChangeTag);
        super.onStop();
    }

    public void setCartItem(CartItem cartItem) {
        this.cartItem = cartItem;
    }

    /**
     * The listener is called only after a cart change succeeds, on either the guest path or the
     * logged-in path.
     */
    public void setOnPropertiesChangedListener(OnPropertiesChangedListener onPropertiesChangedListener) {
        this.onPropertiesChangedListener = onPropertiesChangedListener;
    }
}

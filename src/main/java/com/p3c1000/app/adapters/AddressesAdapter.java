/*
 * Shows a user's saved addresses in a list and carries out their delete and set-as-default actions
 * against the server. getView fills each recycled row through its ViewHolder and wires the remove
 * button to prompt, then remove, and the default checkbox to setAsDefault. Both actions show the
 * shared progress dialog, send a request with the account access token, and dismiss the dialog in
 * both the success and error callbacks. A successful delete only clears the stored default when it
 * matches and hands the address to removeListener. A successful set-as-default rewrites the
 * default flags in the shared list and redraws it.
 */
package com.p3c1000.app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.Address;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.FormatUtils;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;

import java.util.List;

public class AddressesAdapter extends ArrayAdapter<Address> {

    private Context context;

    private List<Address> items;

    private OnRemovedListener removeListener;

    private OnEditListener editListener;

    /**
     * Created on first use by ensureDialog and then reused for every later request, so only one
     * progress dialog exists per adapter.
     */
    private Dialog progressDialog;

    /**
     * Row whose address id equals this one gets the highlighted background; null means no row is
     * highlighted.
     */
    private Address picked;

    public AddressesAdapter(Context context,
                            int resource,
                            @NonNull List<Address> items,
                            OnRemovedListener removeListener,
                            OnEditListener editListener,
                            Address picked) {
        super(context, resource, items);
        this.context = context;
        this.removeListener = removeListener;
        this.editListener = editListener;
        this.picked = picked;

        // This is the same list passed to ArrayAdapter, so flag changes made through it appear
        // when getView redraws.
        this.items = items;
    }

    /**
     * Builds the dialog lazily and shows it on every call; the callers depend on the request
     * callbacks to dismiss it.
     */
    private void ensureDialog() {
        if (progressDialog == null) {
            progressDialog = ViewUtils.newProgressDialog(context, false);
        }
        progressDialog.show();
    }

    /**
     * Deletion runs only after the user confirms, and the dialog is dismissed before the request
     * starts.
     */
    void prompt(View v, final Address item) {
        ViewUtils.newConfirmDialog(context, R.string.address_deletion_confirmation, (di, position) -> {
            di.dismiss();
            remove(v, item);
        }).show();
    }

    /**
     * The adapter never drops the item from its own list here; on success it passes the address to
     * removeListener, and on failure it shows the server error code or the network error.
     */
    private void remove(View v, final Address item) {
        ensureDialog();

        Requests.removeAddress(Accounts.getAccessToken(context), item.getId(), response -> {
            progressDialog.dismiss();
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                // If the deleted address is the locally stored default, the stored default is
                // cleared so that it no longer points at a missing address.
                Address defaultAddress = Accounts.getDefaultAddress(context);
                if (defaultAddress != null && item.getId().equals(defaultAddress.getId())) {
                    Accounts.setDefaultAddress(context, null);
                }

                removeListener.onRemoved(item);
            } else {
                Toasts.showError(context, parser.getErrorCode());
            }
        }, error -> {
            progressDialog.dismiss();
            Toasts.showNetworkError(context, error);
        });
    }

    /**
     * The request carries a copy with isDefault set, so the list item stays unchanged until the
     * server accepts.
     */
    void setAsDefault(View v, int position) {
        ensureDialog();

        final Address item = items.get(position);
        Address newAddr = Address.newBuilder(item).isDefault(true).build();
        Requests.modifyAddress(Accounts.getAccessToken(context), newAddr, response -> {
            progressDialog.dismiss();
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                // 设置之前默认的地址为非默认
                for (Address addr: items) {
                    addr.setDefault(false);
                }

                // 设置当前地址为默认地址
                Address defaultAddr = items.get(position);
                defaultAddr.setDefault(true);

                // Stores the new default locally as well, which keeps it matching the server after
                // the request succeeds.
                Accounts.setDefaultAddress(context, defaultAddr);

                // Every row is redrawn because the old default row's checkbox must also become
                // unchecked.
                notifyDataSetChanged();
            } else {
                Toasts.showError(context, parser.getErrorCode());
            }
        }, error -> {
            progressDialog.dismiss();
            Toasts.showNetworkError(context, error);
        });

    }

    @NonNull
    @Override
    public View getView(int position, View v, @NonNull ViewGroup parent) {
        // A view is inflated only when there is none to recycle, and its holder is stored as the
        // tag so later calls skip the findViewById lookups.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_addresses, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.root = v;
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.phone = (TextView) v.findViewById(R.id.phone);
            holder.areaAndStreet = (TextView) v.findViewById(R.id.area_and_street);
            holder.isDefault = (CheckBox) v.findViewById(R.id.set_as_default);
            holder.edit = v.findViewById(R.id.edit);
            holder.remove = v.findViewById(R.id.remove);
            v.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) v.getTag();

        final Address item = getItem(position);
        assert item != null;

        // 高亮已选的地址
        if (picked != null && item.getId().equals(picked.getId())) {
            holder.root.setBackgroundResource(R.drawable.picked_address_background);
        } else {
            holder.root.setBackgroundColor(Color.WHITE);
        }

        holder.name.setText(item.getName());
        // The phone is passed through FormatUtils.getHiddenPhone rather than shown as stored.
        holder.phone.setText(FormatUtils.getHiddenPhone(item.getPhone()));
        holder.areaAndStreet.setText(item.getDetail());
        holder.isDefault.setChecked(item.isDefault());
        holder.remove.setOnClickListener(v1 -> prompt(holder.remove, item));
        // Reports the row position rather than the address, so the listener has to read the item
        // from the same list.
        holder.edit.setOnClickListener(v1 -> editListener.onEdit(position));

        if (item.isDefault()) {
            // 不能取消默认地址
            holder.isDefault.setClickable(false);
        } else {
            // On Android, setOnClickListener also makes the view clickable, which re-enables a
            // recycled checkbox that an earlier default row had locked.
            holder.isDefault.setOnClickListener(v2 -> setAsDefault(holder.root, position));
        }

        return v;
    }

    /**
     * Caches a row's child views; root is kept so its background can be switched for the
     * highlighted address.
     */
    final class ViewHolder {
        View root;
        TextView name;
        TextView phone;
        TextView areaAndStreet;
        CheckBox isDefault;
        View edit;
        View remove;
    }

    public interface OnRemovedListener {
        void onRemoved(Address address);
    }

    public interface OnEditListener {
        void onEdit(int index);
    }
}

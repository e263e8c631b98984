/*
 * The user's address book: lists the addresses from the server, adds and edits them through
 * AddressActivity, removes one or makes it the default through AddressesAdapter. Opened with
 * newPickIntent it also lets the user pick one, highlighting the address picked before, and hands
 * the pick back through getPickedAddress.
 */
package com.p3c1000.app.activities.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ToolbarActivity;
import com.p3c1000.app.adapters.AddressesAdapter;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.core.AreaManager;
import com.p3c1000.app.models.Address;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;

import org.json.JSONObject;

import java.util.ArrayList;

public class AddressesActivity extends ToolbarActivity implements
        AddressesAdapter.OnRemovedListener, AddressesAdapter.OnEditListener {
    /**
     * EXTRA_PICKED_ADDRESS goes both ways: coming in, it carries the earlier pick for the adapter
     * to highlight; going out, it carries the new pick.
     */
    private static final String EXTRA_PICK = "extra_pick";
    private static final String EXTRA_PICKED_ADDRESS = "extra_picked_address";
    /**
     * Both adding and editing use this code, so either kind of save triggers the same reload.
     */
    private static final int REQUEST_SAVE_ADDRESS = 1;

    /**
     * Handed to the adapter in onCreate; every change here is followed by notifyDataSetChanged.
     */
    ArrayList<Address> addresses = new ArrayList<>();
    AddressesAdapter adapter;

    public static Intent newPickIntent(Context context, Address picked) {
        return new Intent(context, AddressesActivity.class)
                .putExtra(EXTRA_PICK, true)
                .putExtra(EXTRA_PICKED_ADDRESS, picked);
    }

    public static Address getPickedAddress(Intent data) {
        return data.getParcelableExtra(EXTRA_PICKED_ADDRESS);
    }

    /**
     * Outside pick mode a tap does nothing; editing goes through onEdit instead.
     */
    void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        if (getIntent().getBooleanExtra(EXTRA_PICK, false)) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PICKED_ADDRESS, addresses.get(position)));
            finish();
        }
    }

    void onAddClicked(View view) {
        startActivityForResult(new Intent(this, AddressActivity.class), REQUEST_SAVE_ADDRESS);
    }

    @Override
    public void onEdit(int index) {
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra(AddressActivity.EXTRA_ADDRESS, addresses.get(index));
        startActivityForResult(intent, REQUEST_SAVE_ADDRESS);
    }

    @Override
    public void onRemoved(Address address) {
        // List.remove(Object) drops only the first entry that Address.equals matches.
        addresses.remove(address);
        adapter.notifyDataSetChanged();
    }

    void loadAddresses() {
        final Dialog dialog = ViewUtils.newProgressDialog(this, true);
        dialog.show();
        Requests.getAddresses(Accounts.getAccessToken(this),
                response -> onAddressesLoaded(dialog, response),
                error -> onAddressesLoadError(dialog, error));
    }

    void onAddressesLoaded(Dialog dialog, JSONObject response) {
        dialog.dismiss();
        ResponseParser parser = new ResponseParser(response);
        if (parser.isOk()) {
            // Clearing before adding replaces the whole list, so reloading after a save doesn't
            // duplicate rows.
            addresses.clear();
            addresses.addAll(Address.parse(parser.getDataArray()));
            adapter.notifyDataSetChanged();
            // The server's default address is the one an order is sent to.
            for (Address address : addresses) {
                // Each flagged address is passed on in list order. If none is flagged, the stored
                // default is left untouched.
                if (address.isDefault()) {
                    Accounts.setDefaultAddress(this, address);
                }
            }
        } else {
            Toasts.showError(this, parser.getErrorCode());
        }
    }

    void onAddressesLoadError(Dialog dialog, VolleyError error) {
        dialog.dismiss();
        Toasts.showNetworkError(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled AddressActivity doesn't return RESULT_OK, so the list is not reloaded.
        if (requestCode == REQUEST_SAVE_ADDRESS && resultCode == RESULT_OK) {
            loadAddresses();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresses);

        // Null outside pick mode, or when nothing was picked before.
        Address picked = getIntent().getParcelableExtra(EXTRA_PICKED_ADDRESS);
        adapter = new AddressesAdapter(this, R.layout.item_addresses, addresses, this, this, picked);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setOnItemClickListener(this::onItemClicked);
        findViewById(R.id.add).setOnClickListener(this::onAddClicked);

        // Areas are loaded first, so that adding or editing can pick one.
        AreaManager.preload(this, listView, this::loadAddresses);
    }
}

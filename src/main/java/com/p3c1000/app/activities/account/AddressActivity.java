/*
 * Adds an address, or edits the one passed in EXTRA_ADDRESS: consignee, phone, the district picked
 * from the area wheels, and the street. RESULT_OK tells the address list that it changed.
 */
package com.p3c1000.app.activities.account;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ToolbarActivity;
import com.p3c1000.app.adapters.AreaPickerAdapter;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.core.Area;
import com.p3c1000.app.core.AreaManager;
import com.p3c1000.app.models.Address;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.Validator;
import com.p3c1000.app.utils.ViewUtils;
import com.p3c1000.app.views.AreaPickerDialog;

import org.json.JSONObject;

import cn.com.syrazo.locations.DataPickerDialog;

public class AddressActivity extends ToolbarActivity implements DataPickerDialog.OnDataSelectedListener {
    public static final String EXTRA_ADDRESS = "extra_address";

    EditText nameEditText;
    EditText phoneEditText;
    EditText streetEditText;
    TextView areaView;
    /**
     * Created on the first pick and then kept, so later picks reuse the same dialog and adapter.
     */
    AreaPickerDialog areaDialog;
    /**
     * The address being edited, null when adding.
     */
    Address address;
    /**
     * These two are set together, either from the edited address in onCreate or from a pick in
     * onDataSelected. Saving is refused while areaCode is empty.
     */
    String areaCode;
    String areaName;

    void onAreaClicked(View view) {
        // preload is given pickArea as its callback, so the picker is built only when that
        // callback runs.
        AreaManager.preload(this, view, this::pickArea);
    }

    void pickArea() {
        if (areaDialog == null) {
            areaDialog = new AreaPickerDialog(this);
            areaDialog.setAdapter(new AreaPickerAdapter(this));
            areaDialog.setOnDataSelectedListener(this);
        }
        areaDialog.show();
    }

    @Override
    public void onDataSelected(int[] indexes) {
        // The three indexes walk AreaManager's tree: top-level list, then children, then
        // grandchildren. For example, {2, 0, 5} selects the sixth child of the first child of the
        // third top-level area. The picker's wheels must therefore mirror that tree.
        Area area = AreaManager.getAll(this).get(indexes[0]).getChildren().get(indexes[1]).getChildren().get(indexes[2]);
        areaCode = area.getCode();
        // The shown name is rebuilt from the code through AreaManager instead of being taken from
        // the picked Area.
        areaName = AreaManager.getFullName(areaCode);
        areaView.setText(areaName);
    }

    void onSaveClicked(View view) {
        String name = nameEditText.getText().toString().trim();
        String phone = phoneEditText.getText().toString().trim();
        String street = streetEditText.getText().toString().trim();
        // Phone is left out of this check; Validator.isPhone decides it separately below.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(street)) {
            Toasts.show(this, R.string.please_complete_address);
            return;
        }
        if (!Validator.isPhone(phone)) {
            Toasts.show(this, R.string.invalid_phone_number);
            return;
        }

        // Whether address is null decides both how the builder starts and, below, whether
        // addAddress or modifyAddress is sent.
        Address.Builder builder = address == null ? Address.newBuilder() : Address.newBuilder(address);
        Address newAddress = builder.name(name).phone(phone).areaCode(areaCode).areaName(areaName).street(street).build();
        // The same dialog is passed to both callbacks, so whichever one runs dismisses it.
        final Dialog dialog = ViewUtils.newProgressDialog(this, false);
        dialog.show();
        Response.Listener<JSONObject> listener = response -> onAddressSaved(dialog, response);
        Response.ErrorListener errorListener = error -> onSaveError(dialog, error);
        if (address == null) {
            Requests.addAddress(Accounts.getAccessToken(this), newAddress, listener, errorListener);
        } else {
            Requests.modifyAddress(Accounts.getAccessToken(this), newAddress, listener, errorListener);
        }
    }

    void onAddressSaved(Dialog dialog, JSONObject response) {
        dialog.dismiss();
        ResponseParser parser = new ResponseParser(response);
        if (parser.isOk()) {
            // AddressesActivity reloads its list only on RESULT_OK.
            setResult(RESULT_OK);
            finish();
        } else {
            Toasts.showError(this, parser.getErrorCode());
        }
    }

    void onSaveError(Dialog dialog, VolleyError error) {
        dialog.dismiss();
        Toasts.showNetworkError(this, error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        nameEditText = (EditText) findViewById(R.id.name);
        phoneEditText = (EditText) findViewById(R.id.phone);
        streetEditText = (EditText) findViewById(R.id.street);
        areaView = (TextView) findViewById(R.id.area);

        // Null when opened from onAddClicked, which passes no extra; the activity then adds a new
        // address.
        address = getIntent().getParcelableExtra(EXTRA_ADDRESS);
        if (address != null) {
            getSupportActionBar().setTitle(R.string.edit_address);
            nameEditText.setText(address.getName());
            phoneEditText.setText(address.getPhone());
            streetEditText.setText(address.getStreet());
            // Prefilling the code lets an edit be saved without reopening the picker.
            areaCode = address.getAreaCode();
            areaName = address.getAreaName();
            areaView.setText(areaName);
        }

        areaView.setOnClickListener(this::onAreaClicked);
        findViewById(R.id.save).setOnClickListener(this::onSaveClicked);
    }
}

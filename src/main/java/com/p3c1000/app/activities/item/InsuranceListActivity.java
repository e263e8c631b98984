/*
 * Lists the insurance records for an order id passed through open, loading them once on create
 * into a list that the adapter renders. Tapping a row opens InsuranceDetailActivity with that
 * record's id. The list's empty view is attached only after the request finishes, success or
 * failure, so the list manages the placeholder only once a result is known.
 */
package com.p3c1000.app.activities.item;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ToolbarActivity;
import com.p3c1000.app.adapters.InsuranceAdapter;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.Insurance;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class InsuranceListActivity extends ToolbarActivity {

    private static final String EXTRA_ORDER_ID = "extra_order_id";

    ArrayList<Insurance> items = new ArrayList<>();
    ListView listView;
    View emptyView;
    InsuranceAdapter adapter;
    /**
     * Null when the intent carries no EXTRA_ORDER_ID; it is still passed to the request as it is.
     */
    String orderId;

    private void getItems() {
        Dialog dialog = ViewUtils.newProgressDialog(this, true);
        // The request is cancelled if the activity is destroyed first, and the dialog is closed on
        // both outcomes.
        cancelOnDestroy(Requests.getInsuranceList(Accounts.getAccessToken(this), orderId, (JSONObject response) -> {
            dialog.dismiss();
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                // Results are appended; this runs once per onCreate, so the list starts empty.
                items.addAll(Insurance.parse(parser.getDataArray()));
                adapter.notifyDataSetChanged();
            } else {
                Toasts.showError(this, parser.getErrorCode());
            }
            setEmptyView();
        }, (VolleyError netError) -> {
            dialog.dismiss();
            Toasts.showNetworkError(this, netError);
            setEmptyView();
        }));
    }

    public static void open(Context context, String orderId) {
        Intent intent = new Intent(context, InsuranceListActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent() != null && getIntent().hasExtra(EXTRA_ORDER_ID)) {
            orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        }
        listView = (ListView) findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        adapter = new InsuranceAdapter(this, R.layout.item_insurance, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, InsuranceDetailActivity.class);
            // position maps straight into items because the adapter is built on the same list.
            intent.putExtra(InsuranceDetailActivity.EXTRA_ID, items.get(position).getId());
            startActivity(intent);
        });
        getItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        useCompactMenu();
        return result;
    }

    private void setEmptyView() {
        listView.setEmptyView(emptyView);
    }
}

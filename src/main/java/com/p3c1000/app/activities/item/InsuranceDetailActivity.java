/*
 * Shows one insurance record fetched by the id passed in the intent: its name, subtitle, device
 * IMEIs and coverage period. Long-pressing the QR code view offers a save action, which writes a
 * bundled drawable to storage once write permission is held. If the permission has to be requested
 * first, the save resumes in onRequestPermissionsResult when the permission is granted.
 */
package com.p3c1000.app.activities.item;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ToolbarActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.Insurance;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.DiskUtils;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceDetailActivity extends ToolbarActivity {

    public static final String EXTRA_ID = "extra_id";
    String id;

    /**
     * Save either runs at once or waits for the permission result; the request code 1 used here
     * must equal REQUEST_WRITE_EXTERNAL_STORAGE, or onRequestPermissionsResult ignores the grant.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    save();
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    TextView nameView;
    TextView subtitleView;
    TextView imeiView;
    TextView durationView;
    View qrCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is mandatory: starting this screen without EXTRA_ID fails at once instead of
        // sending a request with no id.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_ID)) {
            throw new IllegalArgumentException("extra_id is required");
        }
        id = getIntent().getStringExtra(EXTRA_ID);
        setContentView(R.layout.activity_insurance_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        nameView = (TextView) findViewById(R.id.name);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        imeiView = (TextView) findViewById(R.id.imei);
        durationView = (TextView) findViewById(R.id.duration);
        qrCodeView = findViewById(R.id.qr_code);
        // Only the QR code view gets the long-press save menu.
        registerForContextMenu(qrCodeView);
        getItem();
    }

    private void getItem() {
        // The cancelable progress dialog is dismissed on both success and network failure.
        Dialog dialog = ViewUtils.newProgressDialog(this, true);
        cancelOnDestroy(Requests.getInsuranceDetail(Accounts.getAccessToken(this), id, (JSONObject response) -> {
            dialog.dismiss();
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                setUpView(parser.getData());
            } else {
                Toasts.showError(this, parser.getErrorCode());
            }
        }, (VolleyError netError) -> {
            dialog.dismiss();
            Toasts.showNetworkError(this, netError);
        }));
    }

    /**
     * IMEIs are joined one per line. The separator starts empty and becomes a newline after the
     * first entry, so entries "A" and "B" give "A\nB" with no trailing newline. A missing
     * ScreenImeis array gives an empty string, which hides the IMEI row.
     */
    private void setUpView(JSONObject data) {
        String imeis = "";

        String spliter = "";
        JSONArray array = data.optJSONArray("ScreenImeis");
        for (int i = 0; array != null && i < array.length(); i++) {
            imeis += spliter + array.optJSONObject(i).optString("Imei");
            spliter = "\n";
        }

        Insurance insurance = Insurance.parse(data.optJSONObject("ScreenInsurances"));
        nameView.setText(insurance.getName());
        subtitleView.setText(insurance.getSubtitle());
        imeiView.setText(imeis);

        if (TextUtils.isEmpty(imeis)) {
            findViewById(R.id.imei_container).setVisibility(View.GONE);
        }

        // The duration shows only when both timestamps are positive; a zero start or end hides its
        // row.
        if (insurance.getStartTime() > 0 && insurance.getEndTime() > 0) {
            durationView.setText(insurance.getDisplayDuration(this));
        } else {
            findViewById(R.id.duration_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getMenuInflater().inflate(R.menu.context_save, menu);
    }

    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE:
                // grantResults can be empty, so its length is checked before the first entry is
                // read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    save();
                }
                break;
            default:
                break;
        }
    }

    private void save() {
        // A null Uri means the copy failed; otherwise the file is broadcast to the media scanner
        // so the image appears in gallery apps.
        Uri uri = DiskUtils.copyDrawable(this, R.drawable.ic_jisha_qr);
        if (uri != null) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            Toasts.show(this, R.string.saved_successfully);
        } else {
            Toasts.show(this, R.string.save_failed);
        }
    }
}

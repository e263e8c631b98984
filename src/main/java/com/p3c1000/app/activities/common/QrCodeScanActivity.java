/*
 * The decorated barcode view fills the screen. CaptureManager is built on it in onCreate and is
 * then forwarded each life-cycle, saved-state and permission callback. decodeSingle sends one
 * decoded text to barcodeResult, which picks a destination by prefix first and then by URL
 * pattern. It finishes in every case, so one read always closes the scanner.
 */
package com.p3c1000.app.activities.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Patterns;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.item.ItemDetailActivity;
import com.p3c1000.app.core.Uris;
import com.p3c1000.app.utils.Toasts;

import java.util.List;

/**
 * Scans one QR code with the camera: an item address (Uris.ITEM_URI_PREFIX + id) opens that item,
 * another web address opens in the web view. The capture manager asks for the camera permission
 * and runs the camera with the activity's life cycle.
 */
public class QrCodeScanActivity extends BaseActivity implements BarcodeCallback {
    private CaptureManager capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DecoratedBarcodeView barcodeView = new DecoratedBarcodeView(this);
        barcodeView.setStatusText(getString(R.string.scan_qr_code_hint));
        setContentView(barcodeView);
        capture = new CaptureManager(this, barcodeView);
        // Must run before decoding starts, so that options from the intent and any saved state are
        // applied first.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        barcodeView.decodeSingle(this);
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        String text = result.getText();
        if (text.startsWith(Uris.ITEM_URI_PREFIX)) {
            // For a text of the prefix followed by "123", substring passes "123" as the item id.
            ItemDetailActivity.open(this, text.substring(Uris.ITEM_URI_PREFIX.length()));
        } else if (Patterns.WEB_URL.matcher(text).matches()) {
            // Opens with a null title.
            WebViewActivity.open(this, null, text);
        } else {
            // Text that is neither form only gets a toast; the finish below still closes the
            // screen.
            Toasts.show(this, R.string.invalid_url);
        }
        finish();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

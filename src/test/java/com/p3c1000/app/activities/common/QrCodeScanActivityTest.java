/*
 * A single Robolectric test hands QrCodeScanActivity a QR result directly, bypassing the camera,
 * whose text is Uris.ITEM_URI_PREFIX followed by an item id. The activity must start
 * ItemDetailActivity with that id in EXTRA_ITEM_ID and then finish itself.
 */
package com.p3c1000.app.activities.common;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.p3c1000.app.activities.item.ItemDetailActivity;
import com.p3c1000.app.core.Uris;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrCodeScanActivityTest {

    @Test
    public void scannedItemCodeOpensThatItem() {
        QrCodeScanActivity activity = Robolectric.buildActivity(QrCodeScanActivity.class).setup().get();
        // The id after the prefix, 100101, is what must reach the item screen.
        activity.barcodeResult(new BarcodeResult(
                new Result(Uris.ITEM_URI_PREFIX + "100101", null, null, BarcodeFormat.QR_CODE), null));

        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("100101", item.getStringExtra(ItemDetailActivity.EXTRA_ITEM_ID));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks the three action bar buttons on MainActivity. Scan opens QrCodeScanActivity, the search
 * bar opens TrendsActivity, and the message button asks for storage permission before ChatActivity
 * starts. The test delivers the permission grant itself through onRequestPermissionsResult,
 * because Robolectric only records the request.
 */
package com.p3c1000.app.activities.common.actionbar;

import android.content.pm.PackageManager;
import android.os.Build;

import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.activities.common.QrCodeScanActivity;
import com.p3c1000.app.activities.main.MainActivity;
import com.p3c1000.app.activities.search.TrendsActivity;
import com.p3c1000.app.core.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import chat.ChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActionBarFragmentTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void scanSearchAndChatButtons() {
        // Stored before the activity is built, so MainActivity already sees this version_code when
        // it starts.
        Preferences.set(RuntimeEnvironment.getApplication(), "version_code", Integer.MAX_VALUE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.scan_qr_code).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the
        // activity started by the click just before it.
        assertEquals(QrCodeScanActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.search_bar).performClick();
        assertEquals(TrendsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Chat asks for storage first; the grant reaches MainActivity, which opens the chat.
        // Android 13 and later grant that permission only to an app that targets 32 or lower.
        assertTrue(activity.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.S_V2);
        activity.findViewById(R.id.message).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The request code must be MainActivity's own constant, because the grant is routed back
        // with it.
        assertEquals(MainActivity.REQUEST_MEIQIA_WRITE_EXTERNAL_STORAGE, request.requestCode);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Only after the grant does the chat screen start.
        assertEquals(ChatActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}

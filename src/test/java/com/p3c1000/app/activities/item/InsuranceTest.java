/*
 * A single Robolectric test buys a phone with a fresh account and follows it into the insurance
 * screens. The item reaches the server cart through Requests, and an order is then placed directly
 * on the Store. InsuranceListActivity must list one entry, whose detail shows the product name and
 * an IMEI and hides the duration row. Saving the QR code from the detail's context menu is checked
 * through the storage permission request and the success toast.
 */
package com.p3c1000.app.activities.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.CartItem;
import com.p3c1000.app.network.Requests;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import shop.server.Store;

@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void aBoughtPhoneIsListedWithItsInsuranceAndOpensItsDetail() {
        Store.User user = shop.createAccount("13800000003", "secret123");
        String token = shop.tokenOf("13800000003");
        // The account's token is stored in Accounts, so the insurance screens call the server as
        // this user.
        Accounts.setAccessToken(RuntimeEnvironment.getApplication(), token);
        // One Q10 bought and not yet received.
        Requests.addItemIntoCart(token, new CartItem.Builder().itemId("100101").shopId("1001").count(1).build(), r -> { }, e -> { });
        // addItemIntoCart is given empty callbacks; the wait on the Store cart is what shows the
        // item arrived.
        shop.idleUntil(() -> user.cart.size() == 1);
        synchronized (shop.getServer()) {
            // placeOrder is called on the Store while holding the server's monitor, the same lock
            // the list tests hold to keep the server from answering.
            shop.getStore().placeOrder(user, "1001", new ArrayList<>(user.cart), new JSONObject(), "", null, true);
        }

        InsuranceListActivity list = Robolectric.buildActivity(InsuranceListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.list_view);
        shop.idleUntil(() -> listView.getAdapter().getCount() == 1);
        // A null view is enough for performItemClick here; the list responds by starting the
        // detail, whose intent is read next.
        listView.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();

        InsuranceDetailActivity detail = Robolectric.buildActivity(InsuranceDetailActivity.class, detailIntent).setup().get();
        TextView name = detail.findViewById(R.id.name);
        shop.idleUntil(() -> name.getText().length() > 0);
        // The shown name is passed as the assertion message, so a failure prints what the screen
        // showed.
        assertTrue(name.getText().toString(), name.getText().toString().startsWith("青禾 Q10 智能手机"));
        assertTrue(((TextView) detail.findViewById(R.id.imei)).getText().toString().startsWith("86"));
        assertEquals(View.GONE, detail.findViewById(R.id.duration_container).getVisibility());

        // Saving the QR code asks for storage first; after the grant the image is saved.
        // A phone's shared storage has its pictures folder.
        assertTrue(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).mkdirs());
        // onContextItemSelected is called directly with a RoboMenuItem for save, without opening a
        // real context menu.
        detail.onContextItemSelected(new RoboMenuItem(R.id.save));
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        // The grant is fed back by hand using the recorded request code and permissions.
        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(detail.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
    }
}

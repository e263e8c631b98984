/*
 * Robolectric tests for the address list and editor, and for the DataPicker area selector they
 * use. The main test adds an address, edits it, picks it from a second AddressesActivity opened in
 * pick mode, and then removes it. After each step it checks the list, the Store user's addresses
 * and the default address kept by Accounts. save is the path shared by add and edit: it builds the
 * AddressActivity from the intent the list started, fills it in, and hands its result back. The
 * second test checks only that DataPicker's selected index comes back unchanged when a placeholder
 * row sits on top.
 */
package com.p3c1000.app.activities.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.syrazo.locations.DataPicker;
import cn.com.syrazo.locations.DataPickerBaseAdapter;

import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.Address;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import shop.server.Store;

import static com.p3c1000.app.activities.account.AccountTest.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressesTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Fills the address screen the intent opens, the area from the picker's first rows, and saves it. */
    private void save(AddressesActivity addresses, Intent intent, String street) {
        // The editor is built by hand from the captured intent, since Robolectric only records
        // that the list started it.
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText("张三");
        ((EditText) activity.findViewById(R.id.phone)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.street)).setText(street);
        activity.findViewById(R.id.area).performClick();
        // Finishing the division dialog without choosing keeps the first row at every level, which
        // the assertion reads as 北京市北京市东城区.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_division_finish).performClick();
        assertEquals("北京市北京市东城区", ((TextView) activity.findViewById(R.id.area)).getText().toString());
        activity.findViewById(R.id.save).performClick();
        shop.idleUntil(activity::isFinishing);
        // The list learns that the save finished only through this result; callers then wait for
        // its rows to change.
        shadowOf(addresses).receiveResult(intent, shadowOf(activity).getResultCode(), null);
    }

    /**
     * Builds a fresh view for row 0 from the adapter, so its edit and remove buttons can be
     * clicked without the ListView having laid out.
     */
    private View row(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void anAddressIsAddedEditedPickedAndRemoved() {
        Store.User user = shop.logIn(PHONE, "secret1");
        AddressesActivity activity = Robolectric.setupActivity(AddressesActivity.class);
        ListView list = activity.findViewById(R.id.list_view);
        activity.findViewById(R.id.add).performClick();
        save(activity, shop.awaitStarted(activity, AddressActivity.class), "一号");
        shop.idleUntil(() -> list.getCount() == 1);
        // The first address becomes the default kept by Accounts. Its detail is the area followed
        // by the street: 北京市北京市东城区 plus 一号.
        assertEquals("北京市北京市东城区一号", Accounts.getDefaultAddress(context).getDetail());

        row(list).findViewById(R.id.edit).performClick();
        save(activity, shop.awaitStarted(activity, AddressActivity.class), "二号");
        // Editing replaces the row in place: the detail changes to 二号 while the Store still holds
        // one address, not two.
        shop.idleUntil(() -> "北京市北京市东城区二号".equals(((Address) list.getItemAtPosition(0)).getDetail()));
        assertEquals(1, user.addresses.size());

        // newPickIntent with null opens the list in pick mode. Tapping a row then ends it with
        // RESULT_OK and an intent that getPickedAddress reads back.
        AddressesActivity picker = Robolectric.buildActivity(AddressesActivity.class,
                AddressesActivity.newPickIntent(context, null)).setup().get();
        ListView pickList = picker.findViewById(R.id.list_view);
        shop.idleUntil(() -> pickList.getCount() == 1);
        pickList.performItemClick(row(pickList), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("张三", AddressesActivity.getPickedAddress(shadowOf(picker).getResultIntent()).getName());

        row(list).findViewById(R.id.remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shop.idleUntil(() -> list.getCount() == 0);
        assertTrue(user.addresses.isEmpty());
        assertNull(Accounts.getDefaultAddress(context));
    }

    @Test
    public void pickerTakesBackTheIndexesItGaveWithAPlaceholderRowOnTop() {
        Context context = RuntimeEnvironment.getApplication();
        DataPicker<String> picker = new DataPicker<>(context);
        // The adapter has a single level, which gives the same three provinces and asks for an
        // empty row above them.
        picker.setAdapter(new DataPickerBaseAdapter<String>(context, 0, 0) {
            @Override
            public List<String> getItems(int level, int[] indexes) {
                return Arrays.asList("北京市", "上海市", "广东省");
            }

            @Override
            public int getLevelCount() {
                return 1;
            }

            @Override
            public boolean insertEmptyRow(int level) {
                return true;
            }
        });
        // Setting index 1 and reading it back must give 1 despite the placeholder row. Feeding the
        // read value back a second time checks that the row's offset is not applied twice.
        picker.setSelectedIndexes(new int[]{1});
        assertEquals(1, picker.getSelectedIndexes()[0]);
        picker.setSelectedIndexes(picker.getSelectedIndexes());
        assertEquals(1, picker.getSelectedIndexes()[0]);
    }
}

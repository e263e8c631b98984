/*
 * Robolectric tests for the account screens, run against a ShopServerRule whose Store user the
 * tests read back to see what reached the server. setUp logs the fixed PHONE number in with
 * password secret1 and stores a matching profile, so every test starts logged in with that
 * password. Each test clicks through AccountActivity or ModifyPasswordActivity and builds any
 * child screen itself from the Intent that awaitStarted returns. It then hands the child's result
 * code back with receiveResult, because Robolectric records started activities without running
 * them. Checks fall both on Store.User fields and on the text the account screen shows.
 */
package com.p3c1000.app.activities.account;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.Profile;
import com.p3c1000.app.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shop.server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Shared with AddressesTest and SettingsTest through a static import, so all three log in as
     * the same number.
     */
    static final String PHONE = "13800138000";

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The server-side record of the logged-in user; the tests assert on its gender, birthDate,
     * nick, password and openId after the UI acts.
     */
    private Store.User user;

    @Before
    public void setUp() {
        // logIn returns the Store record, and the Profile set next carries the same phone, so the
        // app's local account matches the server's user.
        user = shop.logIn(PHONE, "secret1");
        Accounts.setProfile(context, Profile.newBuilder().phone(PHONE).build());
    }

    /**
     * Reads the text fresh on every call, so the idleUntil lambdas see the screen as it changes.
     */
    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void genderBirthdayAndNicknameAreSavedOnTheServer() {
        AccountActivity activity = Robolectric.setupActivity(AccountActivity.class);
        activity.findViewById(R.id.gender_container).performClick();
        // The gender dialog is the latest one shown. The test waits first for the Store and then
        // for the label, because the label can change only after the server has the new gender.
        ShadowDialog.getLatestDialog().findViewById(R.id.female).performClick();
        shop.idleUntil(() -> user.gender == Profile.GENDER_FEMALE);
        shop.idleUntil(() -> text(activity, R.id.gender).equals(context.getString(R.string.female)));

        activity.findViewById(R.id.birthday_container).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 1990, 0, 5 is 5 January 1990, which the
        // server must receive as 1990-01-05.
        picker.updateDate(1990, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shop.idleUntil(() -> "1990-01-05".equals(user.birthDate));
        // Saving the birthday must not reset the gender saved just before.
        assertEquals(Profile.GENDER_FEMALE, user.gender);

        activity.findViewById(R.id.nickname_container).performClick();
        // The nickname screen is only captured as an Intent here; the next line builds and sets it
        // up by hand.
        Intent intent = shop.awaitStarted(activity, ModifyNicknameActivity.class);
        ModifyNicknameActivity nickname = Robolectric.buildActivity(ModifyNicknameActivity.class, intent).setup().get();
        ((EditText) nickname.findViewById(R.id.nickname)).setText("小明");
        nickname.findViewById(R.id.save).performClick();
        shop.idleUntil(nickname::isFinishing);
        // Feeding the nickname screen's result back to the account screen is what lets
        // R.id.nickname show the new value checked two lines below.
        shadowOf(activity).receiveResult(intent, shadowOf(nickname).getResultCode(), null);
        assertEquals("小明", user.nick);
        assertEquals("小明", text(activity, R.id.nickname));
        // The birthday label must still show the picked date after the nickname result has been
        // handled.
        assertEquals("1990-01-05", text(activity, R.id.birthday));
    }

    @Test
    public void modifyPasswordRefusesAWrongOldPassword() {
        // The wrong old password secret9 must raise the wrong_old_password toast and leave the
        // server password at secret1. The same screen then succeeds with the right one and
        // finishes.
        Activity activity = Robolectric.setupActivity(ModifyPasswordActivity.class);
        ((EditText) activity.findViewById(R.id.old_password)).setText("secret9");
        ((EditText) activity.findViewById(R.id.new_password)).setText("secret2");
        activity.findViewById(R.id.save).performClick();
        shop.awaitToast(R.string.wrong_old_password);
        assertEquals("secret1", user.password);

        ((EditText) activity.findViewById(R.id.old_password)).setText("secret1");
        activity.findViewById(R.id.save).performClick();
        shop.idleUntil(activity::isFinishing);
        assertEquals("secret2", user.password);
    }

    @Test
    public void wechatIsBoundFromTheAccountAndUnbound() {
        AccountActivity activity = Robolectric.setupActivity(AccountActivity.class);
        // Before any binding, the WeChat row shows the go_to_bind text.
        shop.idleUntil(() -> text(activity, R.id.wechat_nick).equals(context.getString(R.string.go_to_bind)));
        activity.findViewById(R.id.wechat_container).performClick();
        Intent answer = shop.awaitStarted(activity, WXEntryActivity.class);
        // Setting up WXEntryActivity with the intent the account screen started completes the
        // bind. The label then shows the user's WeChat nickname, and the Store holds the openid
        // wx-openid-1.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        shop.idleUntil(() -> text(activity, R.id.wechat_nick).equals(user.wechatNick));
        assertEquals("wx-openid-1", user.openId);

        activity.findViewById(R.id.wechat_container).performClick();
        // Tapping the row again while bound opens UnbindWechatAccountActivity. Its unbind button
        // asks for confirmation in an AlertDialog, and the dialog's positive button sends the
        // unbind.
        Intent intent = shop.awaitStarted(activity, UnbindWechatAccountActivity.class);
        Activity unbind = Robolectric.buildActivity(UnbindWechatAccountActivity.class, intent).setup().get();
        unbind.findViewById(R.id.unbind).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shop.idleUntil(unbind::isFinishing);
        shadowOf(activity).receiveResult(intent, shadowOf(unbind).getResultCode(), null);
        // After unbinding, the Store keeps an empty openId rather than null, and the label goes
        // back to go_to_bind.
        assertEquals("", user.openId);
        assertEquals(context.getString(R.string.go_to_bind), text(activity, R.id.wechat_nick));
    }
}

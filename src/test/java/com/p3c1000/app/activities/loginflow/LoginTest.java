/*
 * Drives the login screens under Robolectric against the ShopServerRule: password login, login
 * with an SMS code, and WeChat login followed by binding a phone. Each test types into fields with
 * type and taps views with performClick. It then waits on the rule with idleUntil, awaitToast or
 * awaitStarted before it checks Accounts or the rule's store. PHONE, type and wrong are
 * package-visible statics so that RegisterTest reuses them.
 */
package com.p3c1000.app.activities.loginflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Eleven digits; the value typed first in the password test has ten, which is one digit short.
     */
    static final String PHONE = "13800138000";

    /**
     * JUnit builds a new test instance for each method, so each test gets its own rule.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The view found for id is cast to EditText, so id must name an EditText in the activity's
     * current layout, or the cast or setText throws.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns a six-digit code that always differs from code: "000000" gives "111111", and any
     * other value gives "000000". code must not be null, since equals is called on it.
     */
    static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void passwordLoginChecksThePhoneAndThePassword() {
        shop.createAccount(PHONE, "secret1");
        // Recreated, the pages come back from the saved state and still follow a swipe.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // recreate tears the activity down and rebuilds it from saved state before anything is
        // typed, so every check below runs on the restored instance.
        LoginActivity activity = controller.recreate().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(0, false);
        TextView login = activity.findViewById(R.id.login);
        type(activity, R.id.password, "secret1");
        // With only the password typed and the account field empty, the login button stays
        // disabled.
        assertFalse(login.isEnabled());

        // Ten digits, so the screen rejects the account with the invalid-phone toast.
        type(activity, R.id.account, "1380013800");
        login.performClick();
        shop.awaitToast(R.string.please_input_valid_phone);

        type(activity, R.id.account, PHONE);
        // The right phone with the wrong password gets the mismatch toast and stores no login.
        type(activity, R.id.password, "secret2");
        login.performClick();
        shop.awaitToast(R.string.account_and_password_not_match);
        assertFalse(Accounts.isLoggedIn(context));

        type(activity, R.id.password, "secret1");
        login.performClick();
        // The screen finishing marks success; after it, Accounts also records PHONE as the last
        // login account.
        shop.idleUntil(activity::isFinishing);
        assertTrue(Accounts.isLoggedIn(context));
        assertEquals(PHONE, Accounts.getLastLoginAccount(context));
    }

    @Test
    public void smsLoginTakesOnlyTheCodeSent() throws Exception {
        shop.createAccount(PHONE, "secret1");
        // Recreated, the screen shows its one login form again.
        SmsLoginActivity activity = Robolectric.buildActivity(SmsLoginActivity.class).setup().recreate().get();
        // After recreate, exactly one SmsLoginFragment must be present, so the restored fragment
        // was not added a second time.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof SmsLoginFragment).count());
        type(activity, R.id.account, PHONE);
        activity.findViewById(R.id.send_code).performClick();
        // The code the rule holds for PHONE is read by both the wrong and the right attempt below.
        shop.idleUntil(() -> shop.lastCode(PHONE) != null);

        type(activity, R.id.code, wrong(shop.lastCode(PHONE)));
        activity.findViewById(R.id.login).performClick();
        shop.awaitToast(R.string.invalid_verification_code);

        type(activity, R.id.code, shop.lastCode(PHONE));
        activity.findViewById(R.id.login).performClick();
        shop.idleUntil(activity::isFinishing);
        assertTrue(Accounts.isLoggedIn(context));

        // A screen closed while its code and its login are on the way takes neither answer.
        ActivityController<SmsLoginActivity> closed = Robolectric.buildActivity(SmsLoginActivity.class).setup();
        type(closed.get(), R.id.account, PHONE);
        // The value held before sending is kept so that the wait below can tell when the server
        // has replaced it.
        Object sent = shop.getStore().codes.get(PHONE);
        closed.get().findViewById(R.id.send_code).performClick();
        // Read on the server, while the screen has not taken the answer yet.
        for (long end = System.currentTimeMillis() + 30000; shop.getStore().codes.get(PHONE) == sent; ) {
            // Wall-clock polling every 10 ms, for at most 30 s; the assert fails the test if the
            // stored code never changes.
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        type(closed.get(), R.id.code, shop.lastCode(PHONE));
        closed.get().findViewById(R.id.login).performClick();
        // Login is tapped and the activity is destroyed at once, with both the code and the login
        // reply still pending.
        closed.pause().stop().destroy();
        // Lets pending work run for 500 ms; the test only needs nothing to fail while the
        // destroyed screen's replies arrive.
        shop.idleFor(500);
    }

    @Test
    public void wechatLoginBindsAPhoneAndClosesTheLogin() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.wechat_login).performClick();
        // The Intent returned by awaitStarted builds the WXEntryActivity, whose finish must then
        // have started BindWechatAccountActivity.
        Intent answer = shop.awaitStarted(activity, WXEntryActivity.class);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        shop.idleUntil(entry::isFinishing);
        Intent bindIntent = shadowOf(entry).getNextStartedActivity();
        assertEquals(BindWechatAccountActivity.class.getName(), bindIntent.getComponent().getClassName());

        BindWechatAccountActivity bind = Robolectric.buildActivity(BindWechatAccountActivity.class, bindIntent).setup().get();
        type(bind, R.id.account, PHONE);
        bind.findViewById(R.id.send_code).performClick();
        shop.idleUntil(() -> shop.lastCode(PHONE) != null);
        type(bind, R.id.code, shop.lastCode(PHONE));
        bind.findViewById(R.id.ok).performClick();
        shop.idleUntil(bind::isFinishing);

        assertTrue(Accounts.isLoggedIn(context));
        // Binding also finishes the original login screen, and the store's user for PHONE carries
        // the open id "wx-openid-1".
        assertTrue(activity.isFinishing());
        assertEquals("wx-openid-1", shop.getStore().users.get(PHONE).openId);
    }
}

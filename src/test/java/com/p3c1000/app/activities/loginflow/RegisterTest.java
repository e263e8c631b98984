/*
 * Walks the two three-step phone flows: registering from the login screen's register page, and
 * retrieving a password. Each step's Activity is built by hand from the Intent that the previous
 * step started, captured by awaitStarted. One test can therefore hold every step at once and go
 * back to an earlier one. verify covers the code step both flows share. Success is checked through
 * Accounts and through the password the rule's store holds for PHONE.
 */
package com.p3c1000.app.activities.loginflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.core.Accounts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.p3c1000.app.activities.loginflow.LoginTest.PHONE;
import static com.p3c1000.app.activities.loginflow.LoginTest.type;
import static com.p3c1000.app.activities.loginflow.LoginTest.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Seeded as an existing account, so the register page sends it to AccountExistActivity instead
     * of to verification.
     */
    private static final String TAKEN = "13900139000";

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Step two of both flows: a wrong code is refused, the code sent goes on to step three. */
    private Intent verify(Activity activity, Class<?> next) {
        // A code for PHONE must already have been sent by step one's next tap. The method first
        // types a code from wrong and expects the toast, then the real code. It returns the Intent
        // that started next.
        shop.idleUntil(() -> shop.lastCode(PHONE) != null);
        type(activity, R.id.code, wrong(shop.lastCode(PHONE)));
        activity.findViewById(R.id.next).performClick();
        shop.awaitToast(R.string.invalid_verification_code);
        type(activity, R.id.code, shop.lastCode(PHONE));
        activity.findViewById(R.id.next).performClick();
        return shop.awaitStarted(activity, next);
    }

    @Test
    public void takenPhoneGoesToLoginAndAFreeOneRegistersInThreeSteps() {
        shop.createAccount(TAKEN, "secret1");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The register button switches the login screen to the page holding the phone field.
        login.findViewById(R.id.register).performClick();
        type(login, R.id.phone, TAKEN);
        login.findViewById(R.id.next).performClick();
        Intent exists = shop.awaitStarted(login, AccountExistActivity.class);

        AccountExistActivity existActivity = Robolectric.buildActivity(AccountExistActivity.class, exists).setup().get();
        existActivity.findViewById(R.id.login).performClick();
        // The exist screen sets RESULT_OK. receiveResult hands that result to the login screen,
        // which then shows page 0 and records TAKEN as the last login account.
        assertEquals(Activity.RESULT_OK, shadowOf(existActivity).getResultCode());
        shadowOf(login).receiveResult(exists, Activity.RESULT_OK, null);
        assertEquals(0, ((ViewPager) login.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(TAKEN, Accounts.getLastLoginAccount(context));

        login.findViewById(R.id.register).performClick();
        // PHONE has no account in this test, so next leads to RegisterVerificationActivity.
        type(login, R.id.phone, PHONE);
        login.findViewById(R.id.next).performClick();
        Intent verification = shop.awaitStarted(login, RegisterVerificationActivity.class);

        Activity step2 = Robolectric.buildActivity(RegisterVerificationActivity.class, verification).setup().get();
        Intent setPassword = verify(step2, SetPasswordActivity.class);

        Activity step3 = Robolectric.buildActivity(SetPasswordActivity.class, setPassword).setup().get();
        type(step3, R.id.password, "secret1");
        step3.findViewById(R.id.done).performClick();
        shop.idleUntil(step3::isFinishing);
        assertTrue(Accounts.isLoggedIn(context));
        // The password typed in step three is what the store now holds for PHONE.
        assertEquals("secret1", shop.getStore().users.get(PHONE).password);
    }

    @Test
    public void retrievePasswordInThreeStepsThenLogsIn() {
        shop.createAccount(PHONE, "secret1");
        Activity step1 = Robolectric.setupActivity(RetrievePasswordActivity.class);
        type(step1, R.id.phone, PHONE);
        // Types into the got field the text that the image view shows.
        type(step1, R.id.got, ((TextView) step1.findViewById(R.id.image)).getText().toString());
        step1.findViewById(R.id.next).performClick();
        Intent verification = shop.awaitStarted(step1, RetrievePasswordVerificationActivity.class);

        Activity step2 = Robolectric.buildActivity(RetrievePasswordVerificationActivity.class, verification).setup().get();
        Intent reset = verify(step2, ResetPasswordActivity.class);
        // Up closes a step as Back does: the step before shows again with what was typed there.
        Activity closed = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        // android.R.id.home is the Up item; the step must finish, and step two still shows the
        // code typed into it.
        shadowOf(closed).clickMenuItem(android.R.id.home);
        assertTrue(closed.isFinishing());
        assertEquals(shop.lastCode(PHONE), ((TextView) step2.findViewById(R.id.code)).getText().toString());

        // The same reset Intent builds a new step three, since the first one has finished.
        Activity step3 = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        type(step3, R.id.password, "secret2");
        step3.findViewById(R.id.done).performClick();
        shop.idleUntil(step3::isFinishing);
        assertTrue(Accounts.isLoggedIn(context));
        // The reset replaces "secret1" with "secret2" in the store, and the user ends up logged
        // in.
        assertEquals("secret2", shop.getStore().users.get(PHONE).password);
    }
}

/*
 * A single Robolectric test walks SettingsActivity's rows in order against ShopServerRule:
 * feedback, review, about with its share menu, clearing the cache, and logging out. Child screens
 * are built from the intents awaitStarted returns. Outcomes are checked on the server Store, on
 * toasts or on files. Logout comes last because it ends the session and finishes the settings
 * screen that every earlier step starts from.
 */
package com.p3c1000.app.activities.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.activities.loginflow.LoginActivity;
import com.p3c1000.app.core.Accounts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import static com.p3c1000.app.activities.account.AccountTest.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Presses the positive button of the newest AlertDialog; both the clear-cache and the logout
     * confirmations use it.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void feedbackReviewAboutCacheAndLogout() throws Exception {
        shop.logIn(PHONE, "secret1");
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);

        activity.findViewById(R.id.feedback).performClick();
        Intent intent = shop.awaitStarted(activity, FeedbackActivity.class);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) feedback.findViewById(R.id.content)).setText("希望多些商品");
        feedback.findViewById(R.id.submit).performClick();
        shop.idleUntil(feedback::isFinishing);
        // The Store keeps feedback texts in a list, and exactly this one entry must have arrived.
        assertEquals(Collections.singletonList("希望多些商品"), shop.getStore().feedbacks);

        activity.findViewById(R.id.review).performClick();
        // Under Robolectric the review row ends in the no_market_available toast rather than in a
        // started activity.
        shop.awaitToast(R.string.no_market_available);

        activity.findViewById(R.id.about).performClick();
        intent = shop.awaitStarted(activity, AboutActivity.class);
        // The about screen gets the web address it shows through the extra_uri extra.
        assertEquals("https://h5.shop.example/H5/About/Qjw", intent.getStringExtra("extra_uri"));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        shadowOf(about).clickMenuItem(R.id.share);
        Dialog share = ShadowDialog.getLatestDialog();
        RecyclerView targets = share.findViewById(R.id.share_items_layout);
        // The share targets fill the RecyclerView only after layout, so the test waits for a child
        // before clicking the first one; choosing a target must dismiss the dialog.
        shop.idleUntil(() -> targets.getChildCount() > 0);
        targets.getChildAt(0).performClick();
        assertFalse(share.isShowing());

        File image = new File(new File(context.getCacheDir(), "images"), "1.cnt");
        // Gives clear-cache a file under cache/images to delete. The assertion fails if the folder
        // or file already exists, because mkdirs and createNewFile return false in that case.
        assertTrue(image.getParentFile().mkdirs() && image.createNewFile());
        activity.findViewById(R.id.cache).performClick();
        confirm();
        shop.awaitToast(R.string.clear_cache_succeed);
        assertFalse(image.exists());

        activity.findViewById(R.id.logout).performClick();
        confirm();
        // Logging out must clear the login in Accounts, open LoginActivity and finish the settings
        // screen.
        shop.idleUntil(() -> !Accounts.isLoggedIn(context));
        shop.awaitStarted(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
    }
}

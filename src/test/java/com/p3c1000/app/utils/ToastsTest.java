/*
 * Checks that Toasts.showError shows, as the latest toast, the string resource tied to an error
 * code, and that an unknown code falls back to the undefined-error text.
 */
package com.p3c1000.app.utils;

import android.content.Context;

import com.p3c1000.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ToastsTest {
    @Test
    public void errorCodeShowsItsDescription() {
        Context context = RuntimeEnvironment.getApplication();

        Toasts.showError(context, Errors.ACCOUNT_NOT_EXIST);
        // ShadowToast reads back the text of the last toast shown under Robolectric.
        assertEquals(context.getString(R.string.account_not_found), ShadowToast.getTextOfLatestToast());

        // -1 is what ResponseParser gives for a reply without ErrorCode.
        Toasts.showError(context, -1);
        assertEquals(context.getString(R.string.undefined_error), ShadowToast.getTextOfLatestToast());
    }
}

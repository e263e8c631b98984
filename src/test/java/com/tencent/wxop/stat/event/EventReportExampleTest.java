/*
 * Builds a custom event with properties and a duration, a crash error event and a long error text,
 * using the Robolectric application context. It prints each JSON object to standard output, then
 * checks a few fields from each.
 */
package com.tencent.wxop.stat.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's example: a key-value event with a duration and two error events, printed as JSON. */
@RunWith(RobolectricTestRunner.class)
public class EventReportExampleTest {

    @Test
    public void buildsReportJson() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        CustomEvent purchase = new CustomEvent(context, 1, "purchase", null);
        purchase.getData().properties = new JSONObject().put("sku", "1001").put("count", 2);
        purchase.setDuration(1200);
        JSONObject custom = purchase.toJson();
        System.out.println(custom);

        // Type 2 is expected to carry the thread name, which the assertion on tn checks against
        // the current thread.
        ErrorEvent crash = new ErrorEvent(context, 1, 2,
                new IllegalStateException("cart is empty"), Thread.currentThread(), null);
        JSONObject error = crash.toJson();
        System.out.println(error);

        StringBuilder text = new StringBuilder();
        while (text.length() < 250) text.append("request timed out; ");
        JSONObject longError = new ErrorEvent(context, 1, text.toString(), 1, 0, null, null).toJson();
        System.out.println(longError);

        assertEquals(1200, custom.getLong("du"));
        assertEquals(2, custom.getJSONObject("kv").getInt("count"));
        assertTrue(error.getString("er").startsWith("java.lang.IllegalStateException: cart is empty"));
        assertEquals(Thread.currentThread().getName(), error.getString("tn"));
        // The fifth argument 0 means the configured maximum applies, and this test expects it to
        // cut the 266 characters to 100.
        assertEquals(100, longError.getString("er").length());
    }
}

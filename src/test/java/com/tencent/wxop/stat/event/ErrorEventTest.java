/*
 * Checks ErrorEvent.toJson: how the error text under er is cut, which error types add thread and
 * environment fields, and what a null throwable leaves. StatConfig's maximum report length is
 * static. The field captures it when each test instance is created, and the After method puts it
 * back.
 */
package com.tencent.wxop.stat.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.wxop.stat.StatConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorEventTest {

    private final int configuredLength = StatConfig.getMaxReportEventLength();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreMaxLength() {
        StatConfig.setMaxReportEventLength(configuredLength);
    }

    @Test
    public void textIsCutToGivenOrConfiguredLength() throws Exception {
        StatConfig.setMaxReportEventLength(10);
        String text = "0123456789abcdefghijklmnopqrstuvwxyz";

        // With 0 as the fifth argument the configured length 10 applies, giving the first ten
        // characters. A 5 there cuts to five characters, and text shorter than the limit stays
        // whole.
        assertEquals("0123456789", new ErrorEvent(context, 1, text, 1, 0, null, null).toJson().getString("er"));
        assertEquals("01234", new ErrorEvent(context, 1, text, 1, 5, null, null).toJson().getString("er"));
        assertEquals("short", new ErrorEvent(context, 1, "short", 1, 0, null, null).toJson().getString("er"));
    }

    @Test
    public void onlyTypesTwoAndThreeCarryEnvironment() throws Exception {
        Thread thread = new Thread("worker");
        // Type 3 is expected to add the thread name under tn and an md field; type 1 is expected
        // to add neither.
        JSONObject withEnvironment = new ErrorEvent(context, 1, 3, new RuntimeException(), thread, null).toJson();
        JSONObject without = new ErrorEvent(context, 1, 1, new RuntimeException(), thread, null).toJson();

        assertEquals("worker", withEnvironment.getString("tn"));
        assertTrue(withEnvironment.has("md"));
        assertFalse(without.has("md"));
        assertFalse(without.has("tn"));
    }

    @Test
    public void nullThrowableLeavesTextAndTypeUnset() throws Exception {
        // With a null throwable the test expects no er and ea as 0.
        JSONObject json = new ErrorEvent(context, 1, 2, null, null).toJson();

        assertFalse(json.has("er"));
        assertEquals(0, json.getInt("ea"));
    }
}

/*
 * Checks how CustomEvent.toJson combines args, its own key-value properties, a duration, and the
 * common key values that StatServiceImpl keeps per event name. The common values are static state
 * shared across tests. Each test that needs them sets them first, and the After method clears
 * those for purchase.
 */
package com.tencent.wxop.stat.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tencent.wxop.stat.StatServiceImpl;

import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomEventTest {

    @After
    public void clearCommonKeyValues() {
        // Runs after each test so the static common values set for purchase do not carry into the
        // next test.
        StatServiceImpl.setCommonKeyValueForKVEvent("purchase", null);
    }

    private static void setCommonKeyValues() {
        Properties common = new Properties();
        common.setProperty("channel", "app");
        common.setProperty("sku", "common");
        StatServiceImpl.setCommonKeyValueForKVEvent("purchase", common);
    }

    @Test
    public void argsWinOverKeyValues() throws Exception {
        setCommonKeyValues();
        CustomEvent event = new CustomEvent(null, 1, "purchase", null);
        event.getData().args = new JSONArray().put("1001");
        event.getData().properties = new JSONObject().put("sku", "1001");

        JSONObject json = event.toJson();

        // When args are present, the test expects them under ar, no kv at all, and the common
        // values not merged into the event's own properties.
        assertEquals("[\"1001\"]", json.getJSONArray("ar").toString());
        assertFalse(json.has("kv"));
        assertFalse(event.getData().properties.has("channel"));
    }

    @Test
    public void durationOfZeroIsLeftOut() throws Exception {
        CustomEvent event = new CustomEvent(null, 1, "purchase", null);
        // A zero duration is expected to be left out of the JSON, not written as du 0.
        event.setDuration(0);

        assertFalse(event.toJson().has("du"));
    }

    @Test
    public void commonKeyValuesMergeIntoKeyValues() throws Exception {
        setCommonKeyValues();
        CustomEvent withOwn = new CustomEvent(null, 1, "purchase", null);
        withOwn.getData().properties = new JSONObject().put("sku", "1001").put("count", 2);
        CustomEvent withNone = new CustomEvent(null, 1, "purchase", null);

        JSONObject merged = withOwn.toJson().getJSONObject("kv");
        JSONObject commonOnly = withNone.toJson().getJSONObject("kv");

        // A common value is expected to win over the event's own value for the same key, so sku is
        // common, not 1001. Keys only the event has, such as count, are kept.
        assertEquals("common", merged.getString("sku"));
        assertEquals(2, merged.getInt("count"));
        assertEquals("app", merged.getString("channel"));
        // With no properties of its own, the event's kv is expected to hold exactly the two common
        // entries.
        assertEquals(2, commonOnly.length());
        assertEquals("app", commonOnly.getString("channel"));
    }
}

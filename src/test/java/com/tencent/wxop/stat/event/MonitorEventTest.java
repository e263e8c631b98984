/*
 * Checks that a MonitorEvent built from a StatAppMonitor reports the monitor event type, the
 * interface name, two of the monitor's numbers and an op field. It also checks that the network
 * type comes out as mobile under Robolectric's default connectivity.
 */
package com.tencent.wxop.stat.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.tencent.wxop.stat.StatAppMonitor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonitorEventTest {

    @Test
    public void reportsMonitorWithVersionsAndNetwork() throws Exception {
        StatAppMonitor monitor = new StatAppMonitor("queryCart", 120, 2048, 0, 350, 1, 1);

        JSONObject json = new MonitorEvent(RuntimeEnvironment.getApplication(), 1, monitor, null).toJson();

        assertEquals(EventType.MONITOR_STAT.getValue(), json.getInt("et"));
        assertEquals("queryCart", json.getString("na"));
        // 2048 and 350 are the third and fifth constructor arguments, and they are expected back
        // under rp and tm.
        assertEquals(2048, json.getLong("rp"));
        assertEquals(350, json.getLong("tm"));
        assertTrue(json.has("op"));
        assertEquals(ConnectivityManager.TYPE_MOBILE, json.getInt("cn"));
    }
}

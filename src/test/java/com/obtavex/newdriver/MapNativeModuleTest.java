/*
 * Checks MapNativeModule's location test mode, which sends every GPS reading at once as a single
 * JSON object. Also checks its GPS provider check and its two settings shortcuts.
 */
package com.obtavex.newdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapNativeModuleTest {

    @Test
    public void locationTestSendsEachFix() throws Exception {
        Host host = new Host();
        host.run("MapNativeModule.locationTest k1");
        host.run("gps 30.51 114.31");
        host.run("gps 30.52 114.32");
        // Two readings give two payloads, unlike the batched NativeToRNCurrentCoord stream, and
        // each payload is an object rather than an array.
        assertEquals(2, host.payloads("AndroidToRNCurrentCoord").size());
        JSONObject last = new JSONObject(host.payloads("AndroidToRNCurrentCoord").get(1));
        assertEquals(30.52, last.getDouble("latitude"), 1e-9);
        assertEquals(114.32, last.getDouble("longitude"), 1e-9);
    }

    @Test
    public void gpsCheckSpeaksOnlyWhenOffAndSettingsScreensOpen() {
        Host host = new Host();
        host.run("gps off");
        host.run("MapNativeModule.checkLocationProvider");
        host.run("gps on");
        host.run("MapNativeModule.checkLocationProvider");
        // Only the check made while GPS was off reports, with the value "0"; the check made with
        // GPS on sends nothing.
        assertEquals(1, host.payloads("NativeToRNLocationProvider").size());
        assertEquals("0", host.payloads("NativeToRNLocationProvider").get(0));

        host.run("MapNativeModule.openSystemLocationSet");
        host.run("MapNativeModule.openSystemNetworkSet");
        assertTrue(host.out.contains("activity android.settings.LOCATION_SOURCE_SETTINGS"));
        // The network shortcut opens the data roaming settings screen, not a general network
        // screen.
        assertTrue(host.out.contains("activity android.settings.DATA_ROAMING_SETTINGS"));
    }
}

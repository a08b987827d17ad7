/*
 * Checks how location updates are batched after startLocation. The first GPS reading goes out at
 * once as a one-element array, together with an address, and later readings are held until five
 * have come. stopLocation halts sending, and a service that the system restarts sends again after
 * a new startLocation.
 */
package com.obtavex.newdriver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackingTest {

    @Test
    public void firstFixGoesAtOnceThenBatchesOfFiveUntilStopped() throws Exception {
        Host host = new Host();
        host.run("MyNativeModule.startLocation A1");
        // The gps command gives latitude, longitude, speed and bearing, and the first payload
        // carries all four unchanged.
        host.run("gps 30.5000 114.3000 8 90");
        assertEquals(1, host.payloads("NativeToRNCurrentCoord").size());
        assertEquals(1, host.payloads("NativeToRNCurrentAddress").size());
        JSONObject first = new JSONArray(host.payloads("NativeToRNCurrentCoord").get(0)).getJSONObject(0);
        assertEquals(30.5, first.getDouble("latitude"), 1e-9);
        assertEquals(114.3, first.getDouble("longitude"), 1e-9);
        assertEquals(8, first.getDouble("speed"), 1e-6);
        assertEquals(90, first.getDouble("bearing"), 1e-6);

        for (int i = 1; i <= 3; i++) {
            host.run("gps " + (30.5 + i * 0.0005) + " 114.3");
        }
        assertEquals(1, host.payloads("NativeToRNCurrentCoord").size());
        // This is the fifth reading in all. Index 4 of the batch is 30.502, which shows that the
        // batch also holds the first reading, the one already sent on its own.
        host.run("gps 30.502 114.3");
        assertEquals(2, host.payloads("NativeToRNCurrentCoord").size());
        JSONArray batch = new JSONArray(host.payloads("NativeToRNCurrentCoord").get(1));
        assertEquals(5, batch.length());
        assertEquals(30.502, batch.getJSONObject(4).getDouble("latitude"), 1e-9);

        host.run("MyNativeModule.stopLocation");
        for (int i = 1; i <= 5; i++) {
            host.run("gps " + (30.6 + i * 0.0005) + " 114.3");
        }
        assertEquals(2, host.payloads("NativeToRNCurrentCoord").size());

        // The system destroys the service and later starts it again.
        host.services.remove(TraceLocationService.class).destroy();
        host.app.startService(new Intent(host.app, TraceLocationService.class));
        host.settle();
        host.run("MyNativeModule.startLocation A1");
        for (int i = 1; i <= 5; i++) {
            host.run("gps " + (30.7 + i * 0.0005) + " 114.3");
        }
        // After the restart, five readings add one payload, not the two that the first start
        // produced.
        assertEquals(3, host.payloads("NativeToRNCurrentCoord").size());
    }
}

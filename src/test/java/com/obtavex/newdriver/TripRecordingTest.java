/*
 * Checks trip recording on top of the batched location stream. After a valid startTrip, each batch
 * reports the trip's running distance and its duration since startTime. endTrip empties the stored
 * points and ends the reports.
 */
package com.obtavex.newdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtavex.newdriver.database.DbAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripRecordingTest {
    /** Metres in 0.0005 degrees of latitude on a sphere of radius 6371008.8 m. */
    private static final double STEP_METRES = 55.597;

    /**
     * Reading i is at latitude 30.5 + i × 0.0005 on one longitude, so neighbouring readings are
     * STEP_METRES apart.
     */
    private static void fixes(Host host, int from, int count) {
        for (int i = from; i < from + count; i++) {
            host.run("gps " + (30.5 + i * 0.0005) + " 114.3");
        }
    }

    @Test
    public void aTripStoresItsBatchesAndReportsDistanceAndDurationUntilItEnds() throws Exception {
        Host host = new Host();
        host.run("MyNativeModule.startLocation A1");
        fixes(host, 0, 1);
        // Text that is not JSON starts no trip, so the batch of readings 0 to 4 brings no distance
        // report.
        host.run("MyNativeModule.startTrip not-json");
        fixes(host, 1, 4);
        assertEquals(2, host.payloads("NativeToRNCurrentCoord").size());
        assertTrue(host.payloads("NativeToRNDriverDistanceAndDuration").isEmpty());

        long startTime = System.currentTimeMillis() - 60000;
        host.run("MyNativeModule.startTrip {\"orderId\":\"A1\",\"startTime\":" + startTime + "}");
        fixes(host, 5, 5);
        JSONObject report = new JSONObject(host.payloads("NativeToRNDriverDistanceAndDuration").get(0));
        assertEquals("A1", report.getString("orderId"));
        // Readings 5 to 9 form the batch, and five points have four gaps: 4 × 55.597 ≈ 222.39 m.
        assertEquals(4 * STEP_METRES, report.getDouble("distance"), 0.05);
        assertTrue(report.getLong("duration") >= 60000 && report.getLong("duration") < 120000);

        fixes(host, 10, 5);
        report = new JSONObject(host.payloads("NativeToRNDriverDistanceAndDuration").get(1));
        // Readings 5 to 14 have nine gaps, so the distance keeps adding up across batches and
        // includes the gap from reading 9 to reading 10.
        assertEquals(9 * STEP_METRES, report.getDouble("distance"), 0.05);

        host.run("MyNativeModule.endTrip {\"orderId\":\"A1\",\"startTime\":" + startTime + "}");
        DbAdapter store = new DbAdapter(host.app, "inTrip").open();
        assertTrue(store.queryRecordAll().isEmpty());
        store.close();
        fixes(host, 15, 5);
        assertEquals(2, host.payloads("NativeToRNDriverDistanceAndDuration").size());
    }
}

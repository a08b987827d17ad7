/*
 * Checks the point store. Records are kept per order, and a per-order query returns that order's
 * points. The whole-store query and the cursor see every order, a store opened under another name
 * sees none of them, and clearAll removes them all.
 */
package com.obtavex.newdriver.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.amap.api.trace.TraceLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {

    @Test
    public void pointsAreQueriedPerOrderNewestFirstAndClearAllDeletesEveryOrder() {
        DbAdapter store = new DbAdapter(RuntimeEnvironment.getApplication(), "inTrip").open();
        // The arguments run longitude, latitude, bearing, speed, time and order id, as the asserts
        // on the point read back show.
        store.createrecord(114.30, 30.50, 90f, 8f, 1000L, "A1");
        store.createrecord(114.40, 30.60, 45f, 5f, 2000L, "B2");
        store.createrecord(114.31, 30.51, 91f, 9f, 3000L, "A1");

        List<TraceLocation> a1 = store.queryRecordAllByOrderId("A1");
        assertEquals(2, a1.size());
        // The B2 record was inserted between the two A1 records but is left out, and the A1 point
        // with time 3000 comes back first.
        assertEquals(30.51, a1.get(0).getLatitude(), 1e-9);
        assertEquals(114.31, a1.get(0).getLongitude(), 1e-9);
        assertEquals(91f, a1.get(0).getBearing(), 0);
        assertEquals(9f, a1.get(0).getSpeed(), 0);
        assertEquals(3000L, a1.get(0).getTime());
        assertEquals(1000L, a1.get(1).getTime());
        assertEquals(3, store.queryRecordAll().size());
        Cursor all = store.getall();
        assertEquals(3, all.getCount());
        all.close();
        DbAdapter otherUser = new DbAdapter(RuntimeEnvironment.getApplication(), "other").open();
        // Opened under another name, the store sees none of the three records.
        assertTrue(otherUser.queryRecordAll().isEmpty());
        otherUser.close();

        store.clearAll();
        store.open();
        assertTrue(store.queryRecordAll().isEmpty());
        store.close();
    }
}

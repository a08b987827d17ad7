/*
 * Checks YDAmapNavi guidance. Setup reports success, a route that cannot be calculated stops
 * retrying, and bad start or end input is ignored. A calculated route then reports the remaining
 * distance and time for each GPS reading and speaks its text on arrival.
 */
package com.obtavex.newdriver.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.obtavex.newdriver.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private static final LatLng END = new LatLng(30.52, 114.33);

    @Test
    public void routeStartsGuidanceThatReportsTheRestAndSpeaksOnArrival() throws Exception {
        Host host = new Host();
        host.run("YDAmapNavi");
        assertEquals("ok", host.payloads("InitNaviSuccess").get(0));
        // A route that keeps failing (here: no points yet) is retried only a few times.
        YDAmapNavi.mAMapNavi.calculateDriveRoute(new ArrayList<>(), new ArrayList<>(), null, 0);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most ten tasks are run, so an endless retry leaves the looper busy and fails the idle
        // check instead of hanging the test.
        for (int i = 0; i < 10 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
        // Bad JSON and an empty string must be ignored; the check at the end shows they logged no
        // error line.
        host.run("YDAmapNavi.sourceLatLng not-json");
        host.run("YDAmapNavi.destinationLatLng \"\"");

        host.run("MapNativeModule.calculateDriveRoute {\"latitude\":30.50,\"longitude\":114.30} "
                + "{\"latitude\":30.52,\"longitude\":114.33} 您已到达目的地");
        host.run("gps 30.505 114.307 12 45");
        host.run("gps 30.515 114.322 12 45");
        assertEquals(2, host.payloads("NativeToRNNaviInfo").size());
        JSONObject info = new JSONObject(host.payloads("NativeToRNNaviInfo").get(1));
        int rest = Math.round(AMapUtils.calculateLineDistance(new LatLng(30.515, 114.322), END));
        assertEquals(rest, info.getInt("totalDistance"));
        // The remaining distance is the straight line from the reading to END, about 947 m here.
        // The time is that distance over the reading's speed of 12 m/s, about 79 s.
        assertEquals(Math.round(rest / 12f), info.getInt("totalTime"));
        assertEquals(rest, info.getInt("curStepRetainDistance"));
        assertTrue(info.has("nextRoadName") && info.has("iconType"));
        assertTrue(rest < new JSONObject(host.payloads("NativeToRNNaviInfo").get(0)).getInt("totalDistance"));
        // sList holds one point, the latest reading, rather than the start given in the route
        // command.
        assertEquals(1, YDAmapNavi.sList.size());
        assertEquals(30.515, YDAmapNavi.sList.get(0).getLatitude(), 1e-9);

        host.run("gps 30.52 114.33 12 45");
        assertTrue(host.out.contains("spoken 您已到达目的地"));
        host.run("gps 30.50 114.30 12 45");
        // A reading taken after arrival still yields guidance, so arriving does not end the
        // reports.
        assertEquals(3, host.payloads("NativeToRNNaviInfo").size());

        host.run("MapNativeModule.calculateDriveRoute not-json not-json 到达");
        host.run("MapNativeModule.calculateDriveRoute {\"latitude\":30.52,\"longitude\":114.33} \"\" 到达");
        host.run("MapNativeModule.calculateDriveRoute {\"latitude\":30.52,\"longitude\":114.33} "
                + "{\"latitude\":30.53,\"longitude\":114.34} 到达");
        // The two rejected routes leave eList holding only the last valid end, 30.53.
        assertEquals(1, YDAmapNavi.eList.size());
        assertEquals(30.53, YDAmapNavi.eList.get(0).getLatitude(), 1e-9);
        host.run("MapNativeModule.resumeAMapNavi");
        host.run("MapNativeModule.destroyAMapNavi");
        assertTrue(host.out.stream().noneMatch(line -> line.startsWith("error")));
    }
}

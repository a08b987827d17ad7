/*
 * Checks the route map view. Given a start and then an end, it draws one straight line between
 * them, start and end markers, and a camera spanning both. Once showLocation is on, each GPS
 * reading reports distance and time to the end until the view is destroyed. The start marker
 * appears only when showStartPoint is 1.
 */
package com.obtavex.newdriver.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.obtavex.newdriver.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class YDMapTest {
    private static final LatLng START = new LatLng(30.50, 114.30);
    private static final LatLng END = new LatLng(30.60, 114.40);

    @Test
    public void routeViewDrawsTheRouteThenReportsDistanceFromEachFix() throws Exception {
        Host host = new Host();
        host.run("YDMapView.startLatLng {\"latitude\":30.50,\"longitude\":114.30,\"showStartPoint\":1}");
        host.run("YDMapView.endLatLng {\"latitude\":30.60,\"longitude\":114.40}");
        AMap map = ((YDAmapView) host.views.get("YDMapView")).getMapView().getMap();
        assertEquals(1, map.getPolylines().size());
        assertEquals(Arrays.asList(30.50, 30.60), map.getPolylines().get(0).getPoints().stream()
                .map(point -> point.latitude).collect(Collectors.toList()));
        // The titles read start point and end point, in that order.
        assertEquals(Arrays.asList("起点", "终点"),
                map.getMapScreenMarkers().stream().map(Marker::getTitle).collect(Collectors.toList()));
        assertTrue(map.getCameraBounds().contains(START) && map.getCameraBounds().contains(END));

        host.run("YDMapView.showLocation 1");
        host.run("gps 30.55 114.35");
        JSONObject info = new JSONObject(host.payloads("NativeToRNMapInfo").get(0));
        float expected = AMapUtils.calculateLineDistance(new LatLng(30.55, 114.35), END);
        assertEquals(expected, info.getDouble("totalDistance"), 0.01);
        // The distance is the straight line from the reading to END, about 7.34 km here, and the
        // time is that distance over 10, about 734.
        assertEquals(expected / 10, info.getDouble("totalTime"), 0.01);

        host.run("MapNativeModule.moveCameraToLocation");
        assertEquals(30.55, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(114.35, map.getCameraPosition().target.longitude, 1e-9);

        host.run("MapNativeModule.destroyAMapView");
        host.run("gps 30.56 114.36");
        // After destroyAMapView a reading sends nothing, leaving the one earlier payload.
        assertEquals(1, host.payloads("NativeToRNMapInfo").size());
    }

    @Test
    public void startMarkerShowsOnlyWhenAsked() {
        YDMap.startLatLng = null; // as in a new process
        YDMap.endLatLng = null;
        Host host = new Host();
        host.run("YDMapView.showLocation 1");
        host.run("gps 30.55 114.35");
        host.run("YDMapView.endLatLng not-json");
        // With no end point a reading can't be measured, so nothing is sent and no error is
        // logged.
        assertTrue(host.payloads("NativeToRNMapInfo").isEmpty());
        assertTrue(host.out.stream().noneMatch(line -> line.startsWith("error")));
        host.run("YDMapView.endLatLng {\"latitude\":30.60,\"longitude\":114.40}");
        host.run("YDMapView.startLatLng {\"latitude\":30.50,\"longitude\":114.30,\"showStartPoint\":0}");
        AMap map = ((YDAmapView) host.views.get("YDMapView")).getMapView().getMap();
        // While showStartPoint is 0, only the end marker is drawn.
        assertEquals(1, map.getMapScreenMarkers().size());
        host.run("YDMapView.startLatLng {\"latitude\":30.50,\"longitude\":114.30,\"showStartPoint\":1}");
        assertEquals(2, map.getMapScreenMarkers().size());
        // Here the start came after the end and no line was drawn, unlike the first test, where
        // the start came first.
        assertTrue(map.getPolylines().isEmpty());
        host.run("MapNativeModule.destroyAMapView");
    }
}

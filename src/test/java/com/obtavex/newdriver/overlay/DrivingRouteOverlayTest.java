/*
 * Checks DrivingRouteOverlay on a two-step path from A to C. With colours and node icons on, it
 * draws start, end and one node per step, plus a line for each traffic segment, and a step without
 * traffic data gets a default colour. With both off, it draws only start and end and one line per
 * step. zoomToSpan frames every point, and removeFromMap clears only what the overlay added.
 */
package com.obtavex.newdriver.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DrivingRouteOverlayTest {
    private static final LatLonPoint A = new LatLonPoint(30.50, 114.30);
    private static final LatLonPoint M = new LatLonPoint(30.51, 114.31);
    private static final LatLonPoint B = new LatLonPoint(30.52, 114.32);
    private static final LatLonPoint C = new LatLonPoint(30.40, 114.50);
    /**
     * The first step runs A, M, B, with one traffic segment for each half, clear and then
     * congested; the second step, B to C, has no traffic data.
     */
    private static final DrivePath PATH = new DrivePath(Arrays.asList(
            new DriveStep(Arrays.asList(A, M, B), Arrays.asList(new TMC("畅通", Arrays.asList(A, M)),
                    new TMC("拥堵", Arrays.asList(M, B)))),
            new DriveStep(Arrays.asList(B, C), Collections.<TMC>emptyList())));

    private static AMap newMap() {
        return new TextureMapView(RuntimeEnvironment.getApplication()).getMap();
    }

    @Test
    public void addsColouredLinesAndNodesThenRemovesOnlyItsOwn() {
        AMap map = newMap();
        map.addMarker(new MarkerOptions().position(new LatLng(0, 0)).title("other"));
        DrivingRouteOverlay overlay = new DrivingRouteOverlay(null, map, PATH, A, C, null);
        overlay.setNodeIconVisibility(true);
        overlay.setIsColorfulline(true);
        overlay.addToMap();
        // Four of the five markers belong to the overlay (start, end and a node for each of the
        // two steps); the fifth is the unrelated marker added first.
        assertEquals(5, map.getMapScreenMarkers().size());
        // Clear traffic draws green, congestion red, and the step without traffic data #537EDC.
        assertEquals(Arrays.asList(Color.GREEN, Color.RED, Color.parseColor("#537EDC")),
                map.getPolylines().stream().map(Polyline::getColor).collect(Collectors.toList()));

        overlay.zoomToSpan();
        // (30.52, 114.30) is not a route point but the corner made of B's latitude and A's
        // longitude, so the two checks together show that the bounds enclose every point.
        assertTrue(map.getCameraBounds().contains(new LatLng(30.40, 114.50))
                && map.getCameraBounds().contains(new LatLng(30.52, 114.30)));

        overlay.removeFromMap();
        assertEquals(1, map.getMapScreenMarkers().size());
        assertTrue(map.getPolylines().isEmpty());
    }

    @Test
    public void withoutColoursOrNodesEachStepIsOneLineOfOneColour() {
        AMap map = newMap();
        DrivingRouteOverlay overlay = new DrivingRouteOverlay(null, map, PATH, A, C, null);
        overlay.setNodeIconVisibility(false);
        overlay.setIsColorfulline(false);
        overlay.addToMap();
        assertEquals(2, map.getMapScreenMarkers().size());
        assertEquals(2, map.getPolylines().size());
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        assertEquals(map.getPolylines().get(0).getColor(), map.getPolylines().get(1).getColor());
    }
}

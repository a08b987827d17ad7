/*
 * Turns a drive path into map objects and remembers each marker and polyline it adds, so
 * removeFromMap can take them all off. addToMap reads the two flags while drawing, so they must be
 * set before it; changing them later has no effect until the route is drawn again. zoomToSpan
 * reads the same path on its own and does not need addToMap first.
 */
package com.obtavex.newdriver.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a drive path on a map: start and end markers, optional step node markers, and the route as
 * polylines, coloured by traffic status when colourful lines are on. Through points are not drawn.
 */
public class DrivingRouteOverlay {
    /**
     * The fallback colour, used for steps drawn without traffic data and for unknown traffic
     * statuses.
     */
    private static final int ROUTE_COLOR = Color.parseColor("#537EDC");
    private static final float ROUTE_WIDTH = 18f;
    private static final int PADDING = 100;

    private final AMap mAMap;
    private final DrivePath mDrivePath;
    private final LatLng mStartPoint;
    private final LatLng mEndPoint;
    /**
     * Both flags default to true, so node markers and traffic colours are drawn unless turned off.
     */
    private boolean nodeIconVisible = true;
    private boolean isColorfulline = true;
    /**
     * Everything addToMap adds is kept here so removeFromMap can remove it; calling addToMap twice
     * without removing in between draws a second copy.
     */
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();

    /**
     * The endpoints are converted once; the path is kept as given and read again by each drawing
     * or zoom call.
     */
    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        mAMap = amap;
        mDrivePath = path;
        mStartPoint = toLatLng(start);
        mEndPoint = toLatLng(end);
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorful) {
        isColorfulline = colorful;
    }

    public void addToMap() {
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mStartPoint).title("起点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEndPoint).title("终点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
        for (DriveStep step : mDrivePath.getSteps()) {
            // A step with an empty polyline has no first point, so it gets no node marker.
            if (nodeIconVisible && !step.getPolyline().isEmpty()) {
                mMarkers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(step.getPolyline().get(0)))
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
            }
            // A step is drawn by its traffic segments only when colours are on and it has at least
            // one. A null or empty segment list falls back to one plain polyline for the whole
            // step, while a step with three segments adds three polylines, each in its status
            // colour.
            if (isColorfulline && step.getTMCs() != null && !step.getTMCs().isEmpty()) {
                for (TMC tmc : step.getTMCs()) {
                    addPolyline(tmc.getPolyline(), statusColor(tmc.getStatus()));
                }
            } else {
                addPolyline(step.getPolyline(), ROUTE_COLOR);
            }
        }
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        for (Polyline polyline : mPolylines) {
            polyline.remove();
        }
        // The lists are cleared after removal, so a second call does nothing and addToMap can draw
        // again.
        mMarkers.clear();
        mPolylines.clear();
    }

    /**
     * Moves the camera to the bounds of the start, the end and every point of the route.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder().include(mStartPoint).include(mEndPoint);
        for (DriveStep step : mDrivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                builder.include(toLatLng(point));
            }
        }
        // The bounds are padded by 100 on each side so the route does not touch the map's edges.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), PADDING));
    }

    /**
     * Green for 畅通, yellow for 缓行, red for 拥堵, dark red for 严重拥堵, blue when unknown.
     */
    static int statusColor(String status) {
        // Putting the constant first makes a null status fall through to the fallback colour
        // instead of throwing.
        if ("畅通".equals(status)) {
            return Color.GREEN;
        } else if ("缓行".equals(status)) {
            return Color.YELLOW;
        } else if ("拥堵".equals(status)) {
            return Color.RED;
        } else if ("严重拥堵".equals(status)) {
            return Color.parseColor("#990033");
        }
        return ROUTE_COLOR;
    }

    private void addPolyline(List<LatLonPoint> points, int color) {
        List<LatLng> line = new ArrayList<>();
        for (LatLonPoint point : points) {
            line.add(toLatLng(point));
        }
        // Each polyline keeps the input point order and shares one width.
        mPolylines.add(mAMap.addPolyline(new PolylineOptions().addAll(line).color(color).width(ROUTE_WIDTH)));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}

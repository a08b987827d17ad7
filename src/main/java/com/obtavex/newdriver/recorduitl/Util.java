package com.obtavex.newdriver.recorduitl;

import com.amap.api.location.AMapLocation;
import com.amap.api.trace.TraceLocation;

public class Util {

    /**
     * Copies latitude, longitude, speed, bearing and time of a fix into a track point.
     */
    public static TraceLocation parseTraceLocation(AMapLocation location) {
        TraceLocation traceLocation = new TraceLocation();
        traceLocation.setLatitude(location.getLatitude());
        traceLocation.setLongitude(location.getLongitude());
        traceLocation.setSpeed(location.getSpeed());
        traceLocation.setBearing(location.getBearing());
        traceLocation.setTime(location.getTime());
        return traceLocation;
    }
}

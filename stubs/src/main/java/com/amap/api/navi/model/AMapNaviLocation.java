// Stand-in for AMap's AMapNaviLocation: a GPS fix during guidance.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private final NaviLatLng coord;
    private final float speed;
    private final float bearing;

    public AMapNaviLocation(NaviLatLng coord, float speed, float bearing) {
        this.coord = coord;
        this.speed = speed;
        this.bearing = bearing;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }
}

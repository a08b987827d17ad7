// Stand-in for AMap's AMapNaviPath: the calculated route, a straight line to its end point.
package com.amap.api.navi.model;

public class AMapNaviPath {
    private final NaviLatLng endPoint;

    public AMapNaviPath(NaviLatLng endPoint) {
        this.endPoint = endPoint;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }
}

// Stand-in for AMap's AMapNaviRouteNotifyData; the navigation stand-in never sends one.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
}

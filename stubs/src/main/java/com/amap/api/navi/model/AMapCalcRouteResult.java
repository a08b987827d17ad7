// Stand-in for AMap's AMapCalcRouteResult; the navigation stand-in never sends one.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
}

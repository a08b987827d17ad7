// Stand-in for AMap's AMapNaviCross; the navigation stand-in never sends one.
package com.amap.api.navi.model;

public class AMapNaviCross {
}

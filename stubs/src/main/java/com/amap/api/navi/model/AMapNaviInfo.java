// Stand-in for AMap's AMapNaviInfo; the navigation stand-in never sends one.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}

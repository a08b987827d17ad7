// Stand-in for AMap's AMapNaviCameraInfo; the navigation stand-in never sends one.
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}

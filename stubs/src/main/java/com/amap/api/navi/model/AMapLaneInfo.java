// Stand-in for AMap's AMapLaneInfo; the navigation stand-in never sends one.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}

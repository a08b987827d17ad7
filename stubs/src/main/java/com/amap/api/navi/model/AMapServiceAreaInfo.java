// Stand-in for AMap's AMapServiceAreaInfo; the navigation stand-in never sends one.
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}

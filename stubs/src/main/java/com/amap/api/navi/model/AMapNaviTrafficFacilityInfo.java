// Stand-in for AMap's AMapNaviTrafficFacilityInfo; the navigation stand-in never sends one.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}

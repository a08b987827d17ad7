// Stand-in for AMap's AMapModelCross; the navigation stand-in never sends one.
package com.amap.api.navi.model;

public class AMapModelCross {
}

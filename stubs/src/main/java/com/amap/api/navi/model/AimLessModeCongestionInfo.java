// Stand-in for AMap's AimLessModeCongestionInfo; the navigation stand-in never sends one.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}

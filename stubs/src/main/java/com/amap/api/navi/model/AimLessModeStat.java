// Stand-in for AMap's AimLessModeStat; the navigation stand-in never sends one.
package com.amap.api.navi.model;

public class AimLessModeStat {
}

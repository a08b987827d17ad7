// Stand-in for AMap's TrafficFacilityInfo; the navigation stand-in never sends one.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}

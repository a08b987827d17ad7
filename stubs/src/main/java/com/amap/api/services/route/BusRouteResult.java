// Stand-in for AMap's BusRouteResult; only drive routes are searched here.
package com.amap.api.services.route;

public class BusRouteResult {
}

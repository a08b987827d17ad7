// Stand-in for AMap's WalkRouteResult; only drive routes are searched here.
package com.amap.api.services.route;

public class WalkRouteResult {
}

// Stand-in for AMap's location listener (AMap's SDK, a GPS device and its servers, cannot be had here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

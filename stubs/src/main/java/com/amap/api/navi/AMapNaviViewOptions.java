// Stand-in for AMap's navigation view options (kept as state; nothing is drawn).
package com.amap.api.navi;

public class AMapNaviViewOptions {
    private boolean layoutVisible = true;
    private long lockMapDelayed;
    private boolean autoLockCar;
    private double pointToCenterX = 0.5;
    private double pointToCenterY = 0.5;

    public void setLayoutVisible(boolean visible) {
        layoutVisible = visible;
    }

    public void setLockMapDelayed(long delayMillis) {
        lockMapDelayed = delayMillis;
    }

    public void setAutoLockCar(boolean autoLockCar) {
        this.autoLockCar = autoLockCar;
    }

    public void setPointToCenter(double x, double y) {
        pointToCenterX = x;
        pointToCenterY = y;
    }
}

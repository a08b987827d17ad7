// Stand-in for AMap's DistanceItem: one origin's distance (metres) and duration (seconds).
package com.amap.api.services.route;

public class DistanceItem {
    private final int originId;
    private final float distance;
    private final float duration;

    DistanceItem(int originId, float distance, float duration) {
        this.originId = originId;
        this.distance = distance;
        this.duration = duration;
    }

    public int getOriginId() {
        return originId;
    }

    public int getDestId() {
        return 1;
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    /**
     * Fixed here: no origin ever fails, unlike AMap, which reports per-origin errors.
     */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return null;
    }
}

// Stand-in for AMap's distance server, which cannot be had here: the distance is the straight line
// from each origin to the destination, the duration that distance at SPEED_METRES_PER_SECOND, and
// the answer comes later on the main looper with code 1000.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DistanceSearch {
    /** 36 km/h, the speed that the durations assume. */
    public static final float SPEED_METRES_PER_SECOND = 10f;

    public interface OnDistanceSearchListener {
        void onDistanceSearched(DistanceResult result, int errorCode);
    }

    public static class DistanceQuery {
        private List<LatLonPoint> origins = new ArrayList<>();
        private LatLonPoint destination;
        private int type;

        public void setOrigins(List<LatLonPoint> origins) {
            this.origins = origins;
        }

        public List<LatLonPoint> getOrigins() {
            return origins;
        }

        public void setDestination(LatLonPoint destination) {
            this.destination = destination;
        }

        public LatLonPoint getDestination() {
            return destination;
        }

        /**
         * The type is stored but never read, so every answer is straight-line, whereas AMap picks
         * driving or straight-line distance by it.
         */
        public void setType(int type) {
            this.type = type;
        }
    }

    private OnDistanceSearchListener listener;

    public DistanceSearch(Context context) {
    }

    public void setDistanceSearchListener(OnDistanceSearchListener listener) {
        this.listener = listener;
    }

    public void calculateRouteDistanceAsyn(final DistanceQuery query) {
        final List<DistanceItem> items = new ArrayList<>();
        for (int i = 0; i < query.getOrigins().size(); i++) {
            float distance = lineDistance(query.getOrigins().get(i), query.getDestination());
            items.add(new DistanceItem(i + 1, distance, distance / SPEED_METRES_PER_SECOND));
        }
        final OnDistanceSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onDistanceSearched(new DistanceResult(query, items), 1000);
            }
        });
    }

    private static float lineDistance(LatLonPoint from, LatLonPoint to) {
        return AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                new LatLng(to.getLatitude(), to.getLongitude()));
    }
}

// Stand-in for AMap's navigation engine, a GPS device and a route server that cannot be had here.
// A route is the straight line from the last start point to the last end point. Guidance follows
// Android's GPS provider: each fix gives the remaining distance (metres) and time (seconds, at the
// fix's speed, or FALLBACK_SPEED_METRES_PER_SECOND when the fix has none); within
// ARRIVE_DISTANCE_METRES of the end it reports arrival and stops.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    public static final float FALLBACK_SPEED_METRES_PER_SECOND = 10f;
    public static final float ARRIVE_DISTANCE_METRES = 30f;
    public static final long GPS_INTERVAL_MS = 1000;
    /** The failure code when the start or the end list is empty. */
    public static final int ERROR_NO_POINTS = 3;

    private static AMapNavi instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath naviPath;
    private boolean useInnerVoice = true;
    private boolean navigating;
    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            guide(location);
        }
    };

    private AMapNavi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context);
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitNaviSuccess();
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Kept but unused: this stub speaks no guidance, whereas AMap's built-in voice reads it out
     * when this is true.
     */
    public void setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /** One strategy number, a bit for each flag. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        // Unlike AMap, which returns its own strategy numbers rather than bit flags.
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            naviPath = null;
            post(new Event() {
                public void send(AMapNaviListener listener) {
                    listener.onCalculateRouteFailure(ERROR_NO_POINTS);
                }
            });
            return false;
        }
        // Only the last end point is used; wayPoints and strategy are ignored, and the start list
        // is only checked for emptiness, whereas AMap routes along roads through the way points.
        naviPath = new AMapNaviPath(to.get(to.size() - 1));
        post(new Event() {
            public void send(AMapNaviListener listener) {
                listener.onCalculateRouteSuccess(new int[]{1});
            }
        });
        return true;
    }

    public boolean startNavi(int naviType) {
        // Only GPS guidance starts here; AMap also offers emulated navigation.
        if (naviType != NaviType.GPS || naviPath == null || navigating) {
            return false;
        }
        navigating = true;
        locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, GPS_INTERVAL_MS, 0, gpsListener,
                Looper.getMainLooper());
        for (AMapNaviListener listener : new ArrayList<>(listeners)) {
            listener.onStartNavi(naviType);
        }
        return true;
    }

    public void stopNavi() {
        navigating = false;
        locationManager().removeUpdates(gpsListener);
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void guide(Location location) {
        NaviLatLng here = new NaviLatLng(location.getLatitude(), location.getLongitude());
        NaviLatLng end = naviPath.getEndPoint();
        float remaining = AMapUtils.calculateLineDistance(new LatLng(here.getLatitude(), here.getLongitude()),
                new LatLng(end.getLatitude(), end.getLongitude()));
        float speed = location.getSpeed() > 0 ? location.getSpeed() : FALLBACK_SPEED_METRES_PER_SECOND;
        AMapNaviLocation naviLocation = new AMapNaviLocation(here, location.getSpeed(), location.getBearing());
        // The road name is empty, and no voice or turn data is sent nor any route recalculated
        // when off course, unlike AMap.
        NaviInfo info = new NaviInfo(Math.round(remaining), Math.round(remaining / speed), Math.round(remaining), "", 0);
        for (AMapNaviListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChange(naviLocation);
            listener.onNaviInfoUpdate(info);
        }
        if (remaining <= ARRIVE_DISTANCE_METRES) {
            stopNavi();
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                listener.onArriveDestination();
            }
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private interface Event {
        void send(AMapNaviListener listener);
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    event.send(listener);
                }
            }
        });
    }
}

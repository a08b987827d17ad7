/*
 * Backs a React Native map view that shows a start marker, an end marker and the device location,
 * draws a driving route between the two points, and reports distance and time back to JavaScript.
 * The startLatLng and endLatLng props store points in static fields that every view shares. Once
 * both points exist, each prop change frames the camera on them and, unless the location is shown,
 * requests a driving route whose result redraws the map. Each location fix runs a distance search
 * from either the fix or the start point to the end point, and the first result goes to the
 * JavaScript side.
 */
package com.obtavex.newdriver.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.obtavex.newdriver.MainApplication;
import com.obtavex.newdriver.R;
import com.obtavex.newdriver.overlay.DrivingRouteOverlay;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YDMap extends ViewGroupManager<YDAmapView> implements AMap.OnMyLocationChangeListener, AMap.OnMapLoadedListener, DistanceSearch.OnDistanceSearchListener, RouteSearch.OnRouteSearchListener {
    private static final String TAG = "onMyLocationChange";

    /**
     * Shared by createViewInstance and showLocation, which changes this same style object to
     * reveal the location icon.
     */
    MyLocationStyle myLocationStyle;
    public static final String REACT_CLASS = "YDMapView";
    /**
     * Static, so it holds the map of the most recently created view; moveCameraToLocation, destroy
     * and the route callback all act on it.
     */
    static TextureMapView myMapView;
    /**
     * Latest fix from onMyLocationChange; these stay 0 until the first fix arrives.
     */
    double currLatitude = 0;
    double currLongitude = 0;
    /**
     * Replaced with a fresh instance on every location fix, so it stays null until the first fix.
     */
    private DistanceSearch distanceSearch;
    Marker startMarker = null;
    Marker endMarker = null;
    LatLng currLatLng = null;
    /**
     * Static and null until the matching prop first arrives; searchDistance and the prop setters
     * wait on both.
     */
    static LatLng startLatLng;
    static LatLng endLatLng;
    static Boolean initMapView =false;
    Context context;
    /**
     * Set only by showLocation with 1 and reset only by destroy; while it is true, distance is
     * measured from the fix and no driving route is requested.
     */
    static Boolean isShowLocation =false;
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    /**
     * The only route type that searchRouteResult acts on.
     */
    private final int ROUTE_TYPE_DRIVE = 2;


    @Override
    protected YDAmapView createViewInstance(ThemedReactContext themedReactContext) {
        context = themedReactContext;
        YDAmapView mapView = new YDAmapView(themedReactContext);
        myMapView = mapView.getMapView();
        // Passing null gives the map no saved state to restore.
        myMapView.onCreate(null);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        Bitmap bitmap = convertViewToBitmap(View.inflate(context, R.layout.station_marker_blue, null));
        // The location icon stays hidden until showLocation receives 1; the transparent stroke and
        // fill below also hide the accuracy circle.
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myMapView.getMap().setMyLocationStyle(myLocationStyle);
        myMapView.getMap().getUiSettings().setMyLocationButtonEnabled(false);
        myMapView.getMap().getUiSettings().setRotateGesturesEnabled(false);
        myMapView.getMap().getUiSettings().setTiltGesturesEnabled(false);
        myMapView.getMap().setMyLocationEnabled(true);
        myMapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        // These two listeners and the route listener below are this manager, so callbacks from any
        // view write into the shared fields.
        myMapView.getMap().setOnMyLocationChangeListener(this);
        myMapView.getMap().setOnMapLoadedListener(this);
        mRouteSearch = new RouteSearch(this.context);
        mRouteSearch.setRouteSearchListener(this);
        mapView.setMapInterface(new YDAmapView.MapInterface() {
            @Override
            public void mylocation() {
                // Called when the view asks for its location; it frames the start and end points
                // rather than the current fix.
                moveCameraToLocation();

            }
        });
        return  mapView;

    }

    @Override
    public void onMyLocationChange(Location location) {

          Log.i(TAG, "onMyLocationChange: " + location.toString());
        currLatitude = location.getLatitude();
        currLongitude = location.getLongitude();
        // Built anew for each fix and bound to this manager before searchDistance uses it, since
        // searchDistance relies on it being set.
        distanceSearch = new DistanceSearch(context.getApplicationContext());
        distanceSearch.setDistanceSearchListener(this);
        searchDistance();


    }

    public static Bitmap convertViewToBitmap(View view){
        // An unspecified size spec lets the view measure to its own content, which is then laid
        // out at the origin so the drawing cache has a real size.
        int pSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(pSpec, pSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The returned bitmap is the view's drawing cache; callers turn it into marker and
        // location icons.
        return view.getDrawingCache();
    }

    /**
     * Expects JSON with latitude, longitude and showStartPoint, where 1 shows the marker. Reading
     * stops at the first missing key, so unread coordinates stay 0 and the marker stays hidden.
     * Text that is not JSON reads as no keys.
     */
    @ReactProp(name = "startLatLng")
    public void startLatLng(YDAmapView view, String msg) {
        JSONObject object = new JSONObject();
        try {
            object = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        double latitude = 0;
        double longitude = 0;
        Boolean showStartPoint = false;
        try {
            latitude = object.getDouble("latitude");
            longitude = object.getDouble("longitude");
            Log.i(TAG, "startLatLng: "+object.getInt("showStartPoint"));
            showStartPoint = object.getInt("showStartPoint") == 1 ? true :false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startLatLng = new LatLng(latitude, longitude);
        Bitmap bitmap = convertViewToBitmap(View.inflate(context, R.layout.station_marker_start, null));
        MarkerOptions startMarkerOption = new MarkerOptions();
        startMarkerOption.position(startLatLng);
        startMarkerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));

        // The old marker is removed even when the new value hides it, so showStartPoint 0 leaves
        // no start marker on the map.
        if (startMarker != null) {
            startMarker.remove();
        }
        if (showStartPoint){
            startMarker = view.getMapView().getMap().addMarker(startMarkerOption);
        }

        // startLatLng was just set, so this waits only for an end point; while the location is
        // shown the camera still moves but no route is requested.
        if (startLatLng != null&&endLatLng!=null) {
            moveCameraToLocation();
            if (!isShowLocation) {
                searchRouteResult(ROUTE_TYPE_DRIVE, 0);
            }
        }
    }

    @ReactProp(name = "endLatLng")
    public void endLatLng(YDAmapView view, String msg) {
        JSONObject object = new JSONObject();
        try {
            object = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        double latitude = 0;
        double longitude = 0;
        try {
            latitude = object.getDouble("latitude");
            longitude = object.getDouble("longitude");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Missing keys leave latitude and longitude at 0, so the end marker is placed at 0,0.
        endLatLng = new LatLng(latitude, longitude);
        Bitmap bitmap = convertViewToBitmap(View.inflate(context, R.layout.station_marker_end, null));
        MarkerOptions endMarkerOption = new MarkerOptions();
        endMarkerOption.position(endLatLng);
        endMarkerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        endMarkerOption.setFlat(true);
        if (endMarker != null) {
            endMarker.remove();
        }
        // Unlike the start marker, the end marker is added for every value.
        endMarker = view.getMapView().getMap().addMarker(endMarkerOption);

        if (startLatLng != null&&endLatLng !=null) {
            moveCameraToLocation();
            if (!isShowLocation) {
                searchRouteResult(ROUTE_TYPE_DRIVE, 0);
            }
        }
    }


    @ReactProp(name = "showLocation")
    public void showLocation(YDAmapView view, int msg) {
        // Location stays enabled for any value; only 1 changes the style and the flag, and no
        // value of this prop turns them back off.
        view.getMapView().getMap().setMyLocationEnabled(true);
        if (msg == 1) {
            isShowLocation = true;
            myLocationStyle.myLocationType(5);
            myLocationStyle.showMyLocation(true);
            view.getMapView().getMap().setMyLocationStyle(myLocationStyle);
        }

    }




    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void onDropViewInstance(YDAmapView view) {
        super.onDropViewInstance(view);
        view.getMapView().onDestroy();
    }

        /**
         * Returns the smallest box that holds every point; for a start of 30.0,120.0 and an end of
         * 30.1,120.2 it spans from the first corner to the second.
         */
        private static LatLngBounds getLatLngBounds (List < LatLng > points) {
            LatLngBounds.Builder latLngBoundsBuilder = LatLngBounds.builder();
            for (int i = 0; i < points.size(); i++) {
                latLngBoundsBuilder.include(points.get(i));
            }
            return latLngBoundsBuilder.build();
        }

    public static void moveCameraToLocation() {

            List<LatLng> latLngList = new ArrayList<>();
            latLngList.add(startLatLng);
            latLngList.add(endLatLng);
            // The 200 pixel padding keeps both markers away from the edges of the view.
            myMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(latLngList), 200));
    }



        /**
         * The origin is the latest fix while the location is shown, and the start point otherwise.
         * There is a single origin and destination. Nothing is searched until both are known.
         */
        public void searchDistance()
         {
                    if (endLatLng == null || (!isShowLocation && startLatLng == null)) {
                        return;
                    }
                    DistanceSearch.DistanceQuery distanceQuery = new DistanceSearch.DistanceQuery();
                    LatLonPoint start ;
                    if (isShowLocation){
                        start = new LatLonPoint(currLatitude,currLongitude);
                    }else {
                        start = new LatLonPoint(startLatLng.latitude,startLatLng.longitude);
                    }
                    LatLonPoint dest = new LatLonPoint(endLatLng.latitude,endLatLng.longitude);
                    List<LatLonPoint> origins = new ArrayList<LatLonPoint>();
                    // With one origin the search returns at most one item, and its origin id is 1.
                    origins.add(start);
                    distanceQuery.setOrigins(origins);
                    distanceQuery.setDestination(dest);
                    distanceQuery.setType(1);//设置测量距离的模式，支持直线    (DistanceSearch.TYPE_DISTANCE)和驾车    (DistanceSearch.TYPE_DRIVING_DISTANCE)两种模式，默认为直线模式
                    distanceSearch.calculateRouteDistanceAsyn(distanceQuery);//异步测距查询
        }

        @Override
        public void onDistanceSearched (DistanceResult distanceResult,int errorCode)
        {
            if(errorCode == 1000){//返回成功
                try
                {
                    Log.i("amap", "onDistanceSearched " + distanceResult);
                    List<DistanceItem> distanceItems= distanceResult.getDistanceResults();
                    DistanceSearch.DistanceQuery distanceQuery = distanceResult.getDistanceQuery();
                    List<LatLonPoint> list = distanceQuery.getOrigins();
                    LatLonPoint dest = distanceQuery.getDestination();
                    if(distanceItems == null){
                        return;
                    }
                    JSONObject object = new JSONObject();
                    int i = 1;
                    for(DistanceItem distanceItem:distanceItems){
                        StringBuffer buffer = new StringBuffer();

                        // Only the first item fills the JSON, giving {"totalDistance": d,
                        // "totalTime": t} from its distance and duration.
                        if (i == 1){
                            object.put("totalDistance",distanceItem.getDistance());
                            object.put("totalTime",distanceItem.getDuration());
                        }
                        // Origin ids count from 1, so id 1 maps to list index 0; this text is
                        // built only for the log.
                        buffer.append("\n\t" + "orid: ").append(distanceItem.getOriginId())
                                .append(" " + list.get(distanceItem.getOriginId() - 1)).append("\n")
                                .append("\tdeid: ").append(distanceItem.getDestId())
                                .append(" " + dest).append("\n").append("\tdis: ")
                                .append(distanceItem.getDistance()).append(" , ")
                                .append("\tdur: ").append(distanceItem.getDuration());
                        if(distanceItem.getErrorInfo() != null){
                            buffer.append(" , ").append("err: ").append(distanceItem.getErrorCode())
                                    .append(" ")
                                    .append(distanceItem.getErrorInfo());
                        }
                        Log.i("amap", "onDistanceSearched " + i + " : "
                                + buffer.append("\n").toString());
                        i++;
                    }

                    Log.i(TAG, "onDistanceSearched: ___________________"+object.toString());

                    // Any failure here, including this send, is caught by the Throwable handler
                    // and only printed.
                    MainApplication.getMyANaviPackage().myNativeModule.sendMapInfoToRN(object.toString());
                } catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onMapLoaded () {
        }




        /**
         * Resets the location flag so the next view starts with route search enabled again, then
         * destroys the shared map.
         */
        public static void destroy () {
            isShowLocation = false;
            myMapView.onDestroy();
        }





        public void searchRouteResult ( int routeType, int mode){

            // Both start and end points must already be set; the prop setters call this only after
            // checking that.
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(startLatLng.latitude, startLatLng.longitude)
                    , new LatLonPoint(endLatLng.latitude, endLatLng.longitude));
            if (routeType == ROUTE_TYPE_DRIVE) {
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode
                        , null, null, "");// 第一个参数表示路径计算起终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            }
        }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Clearing runs before the error check, so even a failed search removes the start and end
        // markers and any earlier route.
        myMapView.getMap().clear();
        if (errorCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    mDriveRouteResult = driveRouteResult;

                    // Only the first returned path is drawn.
                    DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                    if (drivePath == null) {
                        return;
                    }
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            context, myMapView.getMap(), drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    // Fits the camera to the drawn route, replacing the framing that the prop
                    // setters applied to the two points.
                    drivingRouteOverlay.zoomToSpan();

                } else if (driveRouteResult != null) {

                }
            }
        }
    }

    /**
     * Only driving routes are requested, so the bus, walk and ride callbacks have nothing to do.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}

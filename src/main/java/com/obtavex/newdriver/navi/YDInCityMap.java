/*
 * Provides a React Native map view, registered as "YDInCityMap", that wraps an AMap TextureMapView
 * for one trip between the device's position and an end point. The static fields are shared by
 * every instance and hold the map view last created, the start and end coordinates, the end and
 * boarding markers and the transport status, so static helpers act on whichever map was created
 * most recently. React props set the status, the end point and a boarding time, and these redraw
 * the markers. Each location fix refreshes the start point, fits the camera once both points are
 * known, and starts a driving-distance query. The first result's distance and duration are then
 * sent back to React Native as JSON.
 */
package com.obtavex.newdriver.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
import com.obtavex.newdriver.adapter.InTripInfoWinAdapter;
import com.obtavex.newdriver.overlay.DrivingRouteOverlay;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YDInCityMap extends ViewGroupManager<YDAmapView> implements AMap.OnMyLocationChangeListener, AMap.OnMapLoadedListener, DistanceSearch.OnDistanceSearchListener, RouteSearch.OnRouteSearchListener {
    public static final String REACT_CLASS = "YDInCityMap";
    private static final String TAG = "onMyLocationChange";
    /**
     * Replaced by each createViewInstance call, so moveCameraToLocation, addEndPointMarker and
     * destroy work on the newest map only.
     */
    static TextureMapView myMapView;
    /**
     * Set from every location fix, and stays null until the first one arrives.
     */
    static LatLng startLatLng;
    static LatLng endLatLng;
    static Marker endMarker;
    static Marker boardPointMarker;
    static Boolean isShowLocation=false;
    static Boolean initMapView = false;
    Context context;


    @Override
    public String getName() {
        return REACT_CLASS;
    }

    MyLocationStyle myLocationStyle;


    @Override
    protected YDAmapView createViewInstance(final ThemedReactContext reactContext) {
        context = reactContext;
        final YDAmapView view = new YDAmapView(reactContext);
        myMapView = view.getMapView();
        // The map view's lifecycle needs onCreate before it is used; null means there is no saved
        // state to restore.
        myMapView.onCreate(null);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        // The car layout is rendered to a bitmap and used as the location icon in place of the
        // default dot.
        View locationMarkerView = View.inflate(context, R.layout.station_marker_location_car, null);
        Bitmap bitmap = convertViewToBitmap(locationMarkerView);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // An alpha of 0 makes both the accuracy ring's stroke and its fill fully transparent, so
        // only the icon shows.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myMapView.getMap().setMyLocationStyle(myLocationStyle);
        myMapView.getMap().getUiSettings().setMyLocationButtonEnabled(false);
        myMapView.getMap().getUiSettings().setRotateGesturesEnabled(false);
	    myMapView.getMap().getUiSettings().setTiltGesturesEnabled(false);
        myMapView.getMap().setMyLocationEnabled(true);
        myMapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        myMapView.getMap().setOnMyLocationChangeListener(this);
        myMapView.getMap().setOnMapLoadedListener(this);
        mRouteSearch = new RouteSearch(context);
        mRouteSearch.setRouteSearchListener(this);
        InTripInfoWinAdapter infoWinAdapter = new InTripInfoWinAdapter();
        myMapView.getMap().setInfoWindowAdapter(infoWinAdapter);
        // Returning true marks every marker click as handled, so the map's default click handling
        // is skipped.
        myMapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {// 定义 Marker 点击事件监听
            public boolean onMarkerClick(Marker marker) {
              return true;
            }
        });
        // The view's location callback refits the camera to show both the start and end points.
        view.setMapInterface(new YDAmapView.MapInterface() {
            @Override
            public void mylocation() {
                moveCameraToLocation();
            }
        });

        return view;
    }

    /**
     * Makes sure the automatic camera fit in onMyLocationChange runs only once per map; destroy
     * resets it.
     */
    private static Boolean isInitCamera = false;
    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMyLocationChange(Location location) {
        Log.i(TAG, "onMyLocationChange: "+location.toString());
        currLatitude = location.getLatitude();
        currLongitude = location.getLongitude();

        YDInCityMap.startLatLng = new LatLng(
                currLatitude,
                currLongitude);
        // startLatLng was assigned just above, so in effect this waits for the end point and for
        // the first such fix.
        if (YDInCityMap.startLatLng != null&&endLatLng!=null&&!isInitCamera){
            isInitCamera = true;
            moveCameraToLocation();
        }
        distanceSearch = new DistanceSearch(context.getApplicationContext());
        distanceSearch.setDistanceSearchListener(this);
        searchDistance();
    }

    /**
     * Measuring with UNSPECIFIED lets the view take its natural wrap size; without the measure and
     * layout steps its size would be 0 and the drawing cache would hold nothing to turn into an
     * icon.
     */
    public static Bitmap convertViewToBitmap(View view) {

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * An empty string means no status has been set yet, and addEndPointMarker draws nothing until
     * one arrives; "1" and "2" label the end point as drop-off, and "3" switches to the boarding
     * marker.
     */
    static  String transportStatus = "";
    @ReactProp(name = "transportStatus")
    public void transportStatus(final YDAmapView view, String transportStatus) {
        Log.i(TAG, "transportStatus>>>: "+transportStatus);
        if(!transportStatus.equals("3")){
            if(boardPointMarker!=null){
                boardPointMarker.remove();
                boardPointMarker = null;
            }
        }
        if(!transportStatus.equals("undefined")){
            YDInCityMap.transportStatus = transportStatus;
            addEndPointMarker();
        }

    }
    @ReactProp(name = "boardPointTime")
    public void boardPointTime(final YDAmapView view, String timeStr) {
        Log.i("timeStr", "boardPointTime: "+timeStr);
        String formattedTime = "";
        if(timeStr.equals("")){
            return;
        }
        if(timeStr.indexOf(",")>0){
            String [] timeArr = timeStr.split(",");
            Log.i(TAG, "timeStr: "+timeArr.length);
            if(timeArr.length==3){
                formattedTime = timeArr[0]+"时"+timeArr[1]+"分"+timeArr[2]+"秒";
            }else if(timeArr.length==2){
                formattedTime = timeArr[0]+"分"+timeArr[1]+"秒";
            }
        }else {
            formattedTime = timeStr+"秒";
        }
        Log.i(TAG, "boardPointTime: "+formattedTime);
        Log.i(TAG, "boardPointTime: "+(transportStatus.equals("3")+""+(boardPointMarker!=null)+(endMarker!=null&&transportStatus.equals("3")) +""+(transportStatus)));
        // In status "3" the end marker is replaced by the boarding marker, which shows the time in
        // its info window. Later calls only update its title. It waits for the end point.
        if(transportStatus.equals("3")){
            Log.i(TAG, "添加时间点: " + boardPointMarker+formattedTime);
            if (boardPointMarker != null && transportStatus.equals("3")) {
                Log.i(TAG, "setTitle>>> "+formattedTime);
                boardPointMarker.setTitle(formattedTime);
                boardPointMarker.showInfoWindow();
            } else if (endLatLng != null) {
                // The boarding marker uses the icon-only end layout instead of the labelled one
                // that addEndPointMarker draws.
                View endMarkerView = View.inflate(context, R.layout.station_marker_end_icon, null);
                Bitmap bitmap = convertViewToBitmap(endMarkerView);
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(endLatLng);
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                markerOption.setFlat(true);
                Log.i(TAG, ":添加时间点endMarker "+(endMarker!=null)+endMarker);
                if(endMarker!=null){
                    endMarker.remove();
                }
                Log.i(TAG, "添加时间点"+timeStr);
                // Added to the map of the view passed in, while addEndPointMarker uses the static
                // myMapView.
                boardPointMarker = view.getMapView().getMap().addMarker(markerOption);
                boardPointMarker.setTitle(formattedTime);
                boardPointMarker.showInfoWindow();
            }
        }
    }
    @ReactProp(name = "endLatLng")
    public void endLatLng(final YDAmapView view, String latLng) {

        // Expects JSON such as {"latitude":31.2,"longitude":121.5}.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData = new JSONObject(latLng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Text that is not JSON, or a missing key, leaves that coordinate at 0.
        double latitude = 0;
        double longitude = 0;
        try {
            latitude = jsonData.getDouble("latitude");
            longitude = jsonData.getDouble("longitude");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Always replaced, even when parsing failed, so bad input moves the end point to (0,0).
        endLatLng = new LatLng(latitude, longitude);
        // The marker is redrawn first, then the camera is fitted to include the new end point once
        // a fix is known.
        addEndPointMarker();
        Log.i(TAG, "添加时间点endLatLng: "+endMarker);
        moveCameraToLocation();

    }


    /**
     * Redraws the end marker with a label chosen by status. It needs both a status and an end
     * point. The old marker is removed before the boarding-marker check, so in status "3" no end
     * marker remains on the map.
     */
    public void addEndPointMarker() {
        if(transportStatus.equals("")){
            return;
        }
        if (endLatLng == null) {
            return;
        }
        View endMarkerView = View.inflate(context, R.layout.station_marker_end, null);
        TextView name = endMarkerView.findViewById(R.id.name);
        if(transportStatus.equals("1")||transportStatus.equals("2")){
            name.setText("乘客下车点");
        }else {
            name.setText("乘客上车点");
        }
        Bitmap bitmap = convertViewToBitmap(endMarkerView);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(endLatLng);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOption.setFlat(true);
        if (endMarker != null) {
            endMarker.remove();
        }
        if (boardPointMarker != null) {
            return;
        }
        endMarker = myMapView.getMap().addMarker(markerOption);
    }


    @Override
    public void onDropViewInstance(YDAmapView view) {
        super.onDropViewInstance(view);
        view.getMapView().onDestroy();
    }

    /**
     * Builds the smallest box that contains every point in the list.
     */
    private static LatLngBounds getLatLngBounds(List<LatLng> lstLatLngRoute) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < lstLatLngRoute.size(); i++) {
            b.include(lstLatLngRoute.get(i));
        }
        return b.build();
    }

    /**
     * Does nothing until both startLatLng (the first fix) and endLatLng are known.
     */
    public static void moveCameraToLocation() {
        if (YDInCityMap.startLatLng == null || YDInCityMap.endLatLng == null) {
            return;
        }
        List<LatLng> markerList = new ArrayList<LatLng>();
        //保证两个点或是两个以上的点，在当前地图视图可见
        markerList.add(YDInCityMap.startLatLng);
        markerList.add(YDInCityMap.endLatLng);
        LatLngBounds bounds = YDInCityMap.getLatLngBounds(markerList);
        //newLatLngBounds(bounds, 400)中的400表示点或是marker到地图边距为400
        myMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 400));

    }

    /**
     * Centers on the end point and then zooms to level 17, as two separate camera moves; it
     * expects endLatLng to be set already.
     */
    public static void moveEndPoiToCenter() {
        myMapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(endLatLng));
        myMapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(17));
    }

    @Override
    public void onDistanceSearched(DistanceResult distanceResult, int errorcode) {

        if (errorcode == 1000) {
            try {
                Log.i("amap", "onDistanceSearched " + distanceResult);
                List<DistanceItem> results = distanceResult.getDistanceResults();
                DistanceSearch.DistanceQuery distanceQuery = distanceResult.getDistanceQuery();
                List<LatLonPoint> origins = distanceQuery.getOrigins();
                LatLonPoint destinationPoint = distanceQuery.getDestination();
                if (results == null) {
                    return;
                }
                JSONObject object = new JSONObject();
                // Only the first item fills the JSON. searchDistance sends a single origin, so
                // that item holds its distance and duration.
                int index = 1;
                for (DistanceItem item : results) {
                    StringBuffer sb = new StringBuffer();
                    if(index==1){
                        object.put("totalDistance", item.getDistance());
                        object.put("totalTime", item.getDuration());
                    }
                    sb.append("\n\torid: ");
                    sb.append(item.getOriginId());
                    sb.append(" ");
                    // Origin ids are used as 1-based here, so id 1 maps to index 0 of the origins
                    // list.
                    sb.append(origins.get(item.getOriginId() - 1));
                    sb.append("\n");
                    sb.append("\tdeid: ");
                    sb.append(item.getDestId());
                    sb.append(" ");
                    sb.append(destinationPoint);
                    sb.append("\n");
                    sb.append("\tdis: ");
                    sb.append(item.getDistance());
                    sb.append(" , ");
                    sb.append("\tdur: ");
                    sb.append(item.getDuration());
                    if (item.getErrorInfo() != null) {
                        sb.append(" , ");
                        sb.append("err: ");
                        sb.append(item.getErrorCode());
                        sb.append(" ");
                        sb.append(item.getErrorInfo());
                    }
                    // The post-increment logs the current number first, so the first item is
                    // logged as 1.
                    Log.i("amap", "onDistanceSearched " + index++ + " : " + sb.append("\n").toString());
                }
                Log.i(TAG, "onDistanceSearched: ___________________"+object.toString());
                // Sends something like {"totalDistance":1200,"totalTime":300} to React Native
                // through the application's native module.
                MainApplication.getMyANaviPackage().myNativeModule.sendMapInfoToRN(object.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the camera flag so the next map fits its camera again, and clears the markers and
     * status. The start and end coordinates are kept.
     */
    public static void destroy() {
        isShowLocation=false;
        isInitCamera = false;
        Log.i(TAG, "destroy: 销毁地图");
        if(endMarker!=null){
            endMarker.hideInfoWindow();
            endMarker.remove();
            endMarker = null;
        }
        if(boardPointMarker!=null){
            boardPointMarker.hideInfoWindow();
            boardPointMarker.remove();
            boardPointMarker = null;
        }
        transportStatus = "";
        // myMapView must already have been created.
        myMapView.onDestroy();
    }

    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(YDInCityMap.startLatLng.latitude,YDInCityMap.startLatLng.longitude), new LatLonPoint(YDInCityMap.endLatLng.latitude,YDInCityMap.endLatLng.longitude));
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    private final int ROUTE_TYPE_DRIVE = 2;
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        //清除之前的路线图
        myMapView.getMap().clear();
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first planned path is drawn, with traffic colouring and no node
                    // icons, and zoomToSpan then fits the camera to it.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    if(drivePath == null) {
                        return;
                    }

                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this.context, myMapView.getMap(), drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else if (result != null) {
                }
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
    /**
     * Stay at 0 until the first fix, which searchDistance treats as having no position yet.
     */
    double currLatitude = 0;
    double currLongitude = 0;
    Marker startMarker = null;
    LatLng currLatLng=null;
    private Boolean isShowTime = false;
    private DistanceSearch distanceSearch;
    public void searchDistance(){
        DistanceSearch.DistanceQuery mDistanceQuery = new DistanceSearch.DistanceQuery();
        // Both coordinates still at 0 means no fix yet. Any pair that sums to 0 is skipped as
        // well, and so is any fix before endLatLng is known.
        if(currLatitude+currLongitude==0 || YDInCityMap.endLatLng == null){
            return;
        }
        List<LatLonPoint> latLonPoints = new ArrayList<LatLonPoint>();
        // A single origin is sent, so its result carries origin id 1, and onDistanceSearched reads
        // it as the first item.
        LatLonPoint origin = new LatLonPoint(currLatitude, currLongitude);
        LatLonPoint destination = new LatLonPoint(YDInCityMap.endLatLng.latitude, YDInCityMap.endLatLng.longitude);
        latLonPoints.add(origin);
        mDistanceQuery.setOrigins(latLonPoints);
        mDistanceQuery.setDestination(destination);
        // 1: 驾车距离
        mDistanceQuery.setType(1);
        // Runs asynchronously, and the answer is delivered to onDistanceSearched through the
        // listener set in onMyLocationChange.
        distanceSearch.calculateRouteDistanceAsyn(mDistanceQuery);
    }
}

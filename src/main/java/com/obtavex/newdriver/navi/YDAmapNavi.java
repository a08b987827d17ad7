/*
 * Manages the AMap turn-by-turn navigation view for React Native and drives route calculation and
 * voice guidance. createViewInstance builds the view, gets the shared AMapNavi, and registers both
 * this object and a TTS controller as listeners. It also fills the static fields that the static
 * methods called from AMapNativeModule rely on, so those methods need a view to exist first.
 * calculateDriveRoute parses the JSON coordinates and requests a route. A success stops any
 * current guidance and starts GPS navigation, while a failure is retried a limited number of
 * times. Initialisation and progress events go to JS through the package's native module.
 */
package com.obtavex.newdriver.navi;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.obtavex.newdriver.MainApplication;
import com.obtavex.newdriver.util.TTSController;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YDAmapNavi extends ViewGroupManager<YDAmapNaviView> implements AMapNaviListener, AMapNaviViewListener {
  /**
   * These fields are static so the static bridge methods can reach the view and navigator. A newly
   * created view overwrites them, so only the most recent one is controlled.
   */
  static Context context;
  YDAmapNaviView mYDAmapNaviView;
  static AMapNaviView myAmapNaviView;
  protected static NaviLatLng mStartLatlng;
  protected static NaviLatLng mEndLatlng;
  protected static List<NaviLatLng> mWayPointList;
  protected static AMapNavi mAMapNavi;
  static Boolean isNaviInit = false;
  static Boolean isNaviStart = false;
  /**
   * destroyAMapNavi removes this listener instance from AMapNavi.
   */
  private static YDAmapNavi instance;
  protected AMapNaviPath mAMapNaviPath;
  protected static TTSController mTtsManager;
  /**
   * Start and end lists passed to calculateDriveRoute. onLocationChange replaces the start list
   * with the latest fix, so a retry after failure routes from the current position.
   * calculateDriveRoute empties both lists before it adds its start and end.
   */
  protected static final List<NaviLatLng> sList = new ArrayList<NaviLatLng>();
  protected static final List<NaviLatLng> eList = new ArrayList<NaviLatLng>();
  /**
   * Failures of the current route retried so far, at most MAX_ROUTE_RETRIES in a row.
   */
  private static int routeRetries = 0;
  private static final int MAX_ROUTE_RETRIES = 3;
  private static Intent locationIntent;
  private LinkedList<String> wordList = new LinkedList<>();

  public static final String REACT_CLASS = "YDAmapNavi";
  /**
   * Coordinate strings gathered by onLocationChange since the last batch. The two lists stay the
   * same length because they are filled and cleared together.
   */
  private ArrayList<String> naviLat = new ArrayList<>();
  private ArrayList<String> naviLng = new ArrayList<>();
  /**
   * Start of the current batch window in milliseconds; it is first set when this manager is
   * constructed.
   */
  long loopTime =new Date().getTime();
  /**
   * Expects JSON like {"latitude":30.5,"longitude":114.3}. Text that is not JSON, or a missing key,
   * is only logged and leaves that coordinate, and any read after it, at 0. This sets mStartLatlng
   * only; routing uses sList, and calculateDriveRoute overwrites mStartLatlng.
   */
  @ReactProp(name = "sourceLatLng")
  public void sourceLatLng(YDAmapNaviView amapNavi, String sourceLatLng) {
    // Because it starts as an empty object, a parse failure makes the first getDouble throw, and
    // the next catch absorbs that exception.
    JSONObject sourceLatLngObj = new JSONObject();
    try {
      sourceLatLngObj = new JSONObject(sourceLatLng);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    double latitude = 0;
    double longitude = 0;
    try {
      latitude = sourceLatLngObj.getDouble("latitude");
      longitude = sourceLatLngObj.getDouble("longitude");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Log.i(TAG, "sourceLatLng: " + latitude + "------------" + longitude);

    mStartLatlng = new NaviLatLng(latitude, longitude);
  }

  /**
   * Mirrors sourceLatLng for the end point, with the same JSON shape and the same 0 fallback. It
   * sets only mEndLatlng, which calculateDriveRoute also overwrites.
   */
  @ReactProp(name = "destinationLatLng")
  public void destinationLatLng(YDAmapNaviView amapNavi, String destinationLatLng) {
    JSONObject destinationLatLngObj = new JSONObject();
    try {
      destinationLatLngObj = new JSONObject(destinationLatLng);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    double latitude = 0;
    double longitude = 0;
    try {
      latitude = destinationLatLngObj.getDouble("latitude");
      longitude = destinationLatLngObj.getDouble("longitude");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Log.i(TAG, "destinationLatLng: " + latitude + "------------" + longitude);

    mEndLatlng = new NaviLatLng(latitude, longitude);
  }


  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  protected YDAmapNaviView createViewInstance(final ThemedReactContext reactContext) {
    // The context and view are stored statically so the static bridge methods can use them later.
    context = reactContext;
    YDAmapNaviView ydAmapNaviView = new YDAmapNaviView(reactContext.getCurrentActivity());
    myAmapNaviView = ydAmapNaviView.getMapView();
    // The view's lifecycle is driven by hand, and passing null means no saved state is restored.
    myAmapNaviView.onCreate(null);
    myAmapNaviView.setAMapNaviViewListener(this);
    AMapNaviViewOptions viewOptions = myAmapNaviView.getViewOptions();
    // Hides the SDK's built-in navigation panels.
    viewOptions.setLayoutVisible(false);
    myAmapNaviView.setViewOptions(viewOptions);
    // AMapNavi is a shared instance, and registering this object routes route and progress
    // callbacks to the overrides below.
    mAMapNavi = AMapNavi.getInstance(reactContext.getCurrentActivity());
    mAMapNavi.addAMapNaviListener(this);
    instance = this;

    mTtsManager = TTSController.getInstance(reactContext.getCurrentActivity());
    mTtsManager.init();
    // The TTS controller listens to the same navigator. With the SDK's inner voice switched off on
    // the next line, spoken guidance is left to this listener.
    mAMapNavi.addAMapNaviListener(mTtsManager);
    mAMapNavi.setUseInnerVoice(false);
    mAMapNaviPath = mAMapNavi.getNaviPath();
    return ydAmapNaviView;
  }


  /**
   * The view is destroyed and guidance stopped before the navigator itself is destroyed, then
   * speech is stopped and released. mAMapNavi and mTtsManager keep pointing at these destroyed
   * objects until createViewInstance assigns new ones.
   */
  public static void destroyAMapNavi() {
   myAmapNaviView.onDestroy();
    mAMapNavi.stopNavi();
    mAMapNavi.destroy();
    mTtsManager.stopSpeaking();
    mTtsManager.destroy();
    isNaviStart = false;
    mAMapNavi.removeAMapNaviListener(instance);
  }
    public static void resumeAMapNavi() {
      // Returns the camera to following the car after the user has moved the map.
      myAmapNaviView.recoverLockMode();
    }
  public static void startNavi() {

    AMapNaviViewOptions options = myAmapNaviView.getViewOptions();
    //延时恢复锁车模式
    long lockTimeout = 5 * 1000;
    // The value is 5 * 1000 = 5000 ms: after the user moves the map, it locks back onto the car
    // after this delay.
    options.setLockMapDelayed(lockTimeout);
    options.setAutoLockCar(true);
    // Keeps the car at the middle of the view, at half the width and half the height.
    options.setPointToCenter(0.5, 0.5);
    myAmapNaviView.setViewOptions(options);

    // NaviType.GPS runs on real positioning rather than emulation.
    mAMapNavi.startNavi(NaviType.GPS);
    isNaviStart = true;
  }

  public static void calculateDriveRoute(String start, String end, String arriveText) {
    Log.i(TAG, "calculateDriveRoute: " + start+end);
    // The arrival text is handed to the TTS controller before routing, so it is in place when the
    // destination is reached.
    mTtsManager.setArriveVoice(arriveText);
    double longitude = 0;
    double latitude = 0;
    double longitudeEnd = 0;
    double latitudeEnd = 0;
    int strategy = 0;
    // These empty fallbacks decide which coordinates stay 0. If start fails to parse, end is never
    // parsed and all four values stay 0. If only end fails, the start's latitude and longitude are
    // kept and both end values stay 0.
    JSONObject jsonObject = new JSONObject();
    JSONObject jsonEnd = new JSONObject();
    try {
      jsonObject = new JSONObject(start);
      jsonEnd = new JSONObject(end);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    try {
      latitude = jsonObject.getDouble("latitude");
      longitude = jsonObject.getDouble("longitude");
      latitudeEnd = jsonEnd.getDouble("latitude");
      longitudeEnd = jsonEnd.getDouble("longitude");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    try {
//在驾车模式接口中，还设置了途经点，避让区域，避让道路，策略选择等多种条件
// 不多影响计算结果的有：躲避拥堵拥堵，躲避收费，高速优先，多走高速。
      //传入策略计算函数
      //通过这四个条件，计算出了一个策略值，传到strategyConvert中
      //得到一个在com.amap.api.navi.model确定好的策略值，然后调用策略规划函数
      boolean congestion = true;//躲避拥堵
      boolean cost = false; //避免收费
      boolean hightspeed = false;//高速优先
      boolean avoidhightspeed = false;//避免高速
      boolean multipleroute = false;//多路径
      // Only congestion avoidance is on, and strategyConvert turns the five flags into the SDK's
      // strategy code. If it throws, strategy stays 0.
      strategy = mAMapNavi.strategyConvert(congestion, avoidhightspeed, cost, hightspeed, multipleroute);
    } catch (Exception e) {
      e.printStackTrace();
    }
    mStartLatlng = new NaviLatLng(latitude, longitude);
    mEndLatlng = new NaviLatLng(latitudeEnd, longitudeEnd);
    // Clearing before adding leaves exactly one start and one end point. Resetting routeRetries
    // gives each new route its full retry budget.
    sList.clear();
    eList.clear();
    routeRetries = 0;
    //起点
    sList.add(mStartLatlng);
//终点
    eList.add(mEndLatlng);
    // The request below is asynchronous, and its outcome arrives in the route success or failure
    // callbacks.
    Log.i(TAG, "onInitNaviSuccess: _______________________________________________________");
//策略规划函数
    mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);

  }

  @Override
  public void onInitNaviFailure() {
    Log.e(TAG, "onInitNaviSuccess: 导航初始化失败");

  }

  @Override
  public void onInitNaviSuccess() {
    Log.i(TAG, "onInitNaviSuccess: 导航初始化成功");

    // This needs ANaviPackage to have created the native module already, because it reaches JS
    // through that stored instance.
    MainApplication.getMyANaviPackage().myNativeModule.initNaviSuccess("ok");
  }

  @Override
  public void onStartNavi(int i) {


  }

  @Override
  public void onTrafficStatusUpdate() {

  }

  @Override
  public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    // Each fix is buffered as a string for the batch below. It also becomes the only start point,
    // so a route retry starts from the current position.
    naviLat.add(aMapNaviLocation.getCoord().getLatitude()+"");
    naviLng.add(aMapNaviLocation.getCoord().getLongitude()+"");
    sList.clear();
    mStartLatlng = new NaviLatLng(aMapNaviLocation.getCoord().getLatitude(),aMapNaviLocation.getCoord().getLongitude());
    sList.add(mStartLatlng);
    long nowLong =new Date().getTime();
    // Batches are built at most once every 10000 ms. With loopTime 1000, a fix at 9000 is only
    // buffered. A fix at 11000 joins everything buffered into strings such as "30.5,30.6," with a
    // trailing comma.
    if (nowLong-loopTime>=10000){
      StringBuffer geoLat = new StringBuffer();
      StringBuffer geoLng = new StringBuffer();
      for (int i = 0; i <naviLat.size() ; i++) {
        geoLat.append(naviLat.get(i)+",");
        geoLng.append(naviLng.get(i)+",");
      }

      String lats = geoLat.toString();
      String lngs = geoLng.toString();
      JSONObject obj = new JSONObject();
      try {
        // Speed and bearing come from the current fix only, while the coordinate strings cover the
        // whole window.
        obj.put("longitude", lngs);
        obj.put("latitude", lats);
        obj.put("speed", aMapNaviLocation.getSpeed());
        obj.put("bearing", aMapNaviLocation.getBearing());

      } catch (JSONException e) {
        e.printStackTrace();
      }
      // The window restarts at this fix and the buffers are emptied, so each coordinate appears in
      // exactly one batch.
      loopTime=nowLong;
      naviLat.clear();
      naviLng.clear();
    }



    Log.i("dm", "getLongitude" + aMapNaviLocation.getCoord().getLongitude());
    Log.i("dm", "getLatitude" + aMapNaviLocation.getCoord().getLatitude());
    Log.i("dm", "getBearing" + aMapNaviLocation.getBearing());
    Log.i("dm", "getSpeed" + aMapNaviLocation.getSpeed());


  }

  @Override
  public void onGetNavigationText(int i, String s) {


  }

  @Override
  public void onGetNavigationText(String s) {

  }

  @Override
  public void onEndEmulatorNavi() {

  }

  @Override
  public void onArriveDestination() {

  }

  /**
   * Up to MAX_ROUTE_RETRIES failures in a row each send another request with the same lists and a
   * congestion-avoiding strategy. By then sList holds the latest GPS fix if one has arrived.
   */
  @Override
  public void onCalculateRouteFailure(int i) {
    // The post-increment compares the old count. Failures 1, 2 and 3 see 0, 1 and 2 and resend,
    // while failure 4 sees 3 and stops. The count then stays at 4 until a new route or a success
    // resets it.
    if (routeRetries++ >= MAX_ROUTE_RETRIES) {
      return;
    }
    int strategy = 0;
    try {
      //驾车路径规划策略
      strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The lists are reused as they stand; eList still holds the end point set by
    // calculateDriveRoute.
    mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);

  }

  @Override
  public boolean onNaviBackClick() {
    return false;
  }

  @Override
  public void onNaviMapMode(int i) {

  }

  @Override
  public void onNaviTurnClick() {

  }

  @Override
  public void onNextRoadClick() {

  }

  @Override
  public void onScanViewButtonClick() {

  }

  @Override
  public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

  }

  @Override
  public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

  }

  @Override
  public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

  }

  @Override
  public void onCalculateRouteSuccess(int[] ints) {
    // A success ends the failure streak, so later failures get a full set of retries again.
    routeRetries = 0;
    mTtsManager.stopSpeaking();
    // Speech and any running guidance are stopped first, so prompts from the previous route do not
    // carry into the new session.
    mAMapNavi.stopNavi();
    startNavi();

  }

  @Override
  public void onNaviInfoUpdate(NaviInfo naviInfo) {
    // 当前位置至下一节点距离 step
    Integer curStepRetainDistance = naviInfo.getCurStepRetainDistance();

    // 下个道路名称
    String nextRoadName = naviInfo.getNextRoadName();

    // 总距离 path路径分析周边
    Integer pathRetainDistance = naviInfo.getPathRetainDistance();

    // 总时间 path路径分析周边
    Integer pathRetainTime = naviInfo.getPathRetainTime();

    Integer iconType = naviInfo.getIconType();

    // These keys are the names JS reads from the NativeToRNNaviInfo event. totalDistance and
    // totalTime hold what remains of the route, not its full length.
    JSONObject obj = new JSONObject();
    try {
      obj.put("totalDistance", pathRetainDistance);
      obj.put("totalTime", pathRetainTime);
      obj.put("nextRoadName", nextRoadName);
      obj.put("curStepRetainDistance", curStepRetainDistance);
      obj.put("iconType", iconType);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Log.i("dm", "实时导航信息" + obj.toString());
    // An event is sent for every update the SDK delivers, with no throttling.
    MainApplication.getMyANaviPackage().myNativeModule.sendNaviInfoToRN(obj.toString());
  }

  @Override
  public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfo) {

  }

  @Override
  public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {


  }

  @Override
  public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

  }

  @Override
  public void showCross(AMapNaviCross aMapNaviCross) {

  }

  @Override
  public void hideCross() {

  }

  @Override
  public void showModeCross(AMapModelCross aMapModelCross) {

  }

  @Override
  public void hideModeCross() {

  }

  @Override
  public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

  }

  @Override
  public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

  }

  @Override
  public void hideLaneInfo() {

  }


  @Override
  public void notifyParallelRoad(int i) {

  }

  @Override
  public void onArrivedWayPoint(int i) {

  }

  @Override
  public void onGpsOpenStatus(boolean b) {

  }

  @Override
  public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

  }

  @Override
  public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

  }

  @Override
  public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

  }

  @Override
  public void onReCalculateRouteForYaw() {

  }

  @Override
  public void onReCalculateRouteForTrafficJam() {

  }

  @Override
  public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

  }

  @Override
  public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

  }

  @Override
  public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

  }


  @Override
  public void onPlayRing(int i) {

  }

  @Override
  public void onNaviViewLoaded() {

  }

  @Override
  public void onMapTypeChanged(int i) {

  }

  @Override
  public void onNaviViewShowMode(int i) {

  }

  @Override
  public void onNaviCancel() {

  }

  @Override
  public void onNaviSetting() {

  }

  @Override
  public void onLockMap(boolean b) {

  }
}

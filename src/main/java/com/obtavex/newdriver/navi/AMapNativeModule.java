/*
 * Bridges JavaScript calls to the navigation and map code, and carries native events back to
 * JavaScript. Methods marked @ReactMethod can be called from JS under the module name that getName
 * returns. Most of them forward to static methods of YDAmapNavi, YDMap and YDInCityMap. Others
 * start the location or speech service with the JS string in the extra "key", or open a system
 * settings screen. The send methods emit string payloads through RCTDeviceEventEmitter. YDAmapNavi
 * reaches them through the instance that ANaviPackage keeps in its myNativeModule field.
 */
package com.obtavex.newdriver.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.obtavex.newdriver.LocationService;
import com.obtavex.newdriver.SpeakService;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

//自定义的原生模块的名字、方法名字随意自定义，一切都是和JS端对应的，别写错就行
public class AMapNativeModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * The application-wide React context starts the services and activities below and supplies the
     * JS event emitter.
     */
    private ReactApplicationContext mContext;
    /**
     * Holds the intent that the last locationTest call built; each call replaces it.
     */
    private Intent locationIntent;

    public AMapNativeModule(ReactApplicationContext context) {
        super(context);
        this.mContext = context;
    }

    @ReactMethod
    public void locationTest(String key) {
        Log.e("dm", "接收到的参数" + key);
        // The JS string reaches LocationService as the extra "key". If the service is already
        // running, startService delivers this intent to it instead of creating a second instance.
        locationIntent = new Intent(mContext, LocationService.class);
        locationIntent.putExtra("key", key);
        locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startService(locationIntent);

    }

    @ReactMethod
    public void speaking(String text) {
        Log.e("dm", "接收到的参数" +text);
        // Works like locationTest, but the intent is not kept; each call sends one piece of text
        // to SpeakService under "key".
        Intent intent = new Intent(mContext, SpeakService.class);
        intent.putExtra("key", text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startService(intent);

    }
    @ReactMethod
    public void destroyAMapNavi(){
    // YDAmapNavi keeps its view and navigator in static fields that createViewInstance sets. This
    // call therefore acts on the most recently created navigation view and needs one to exist.
    YDAmapNavi.destroyAMapNavi();
    }
    @ReactMethod
    public void resumeAMapNavi(){
      YDAmapNavi.resumeAMapNavi();
    }
    @ReactMethod
    public void destroyAMapView(){
      YDMap.destroy();
    }
    @ReactMethod
    public void destroyIncityMapView(){
      YDInCityMap.destroy();
    }
    @ReactMethod
    public void  startNavi(){
    YDAmapNavi.startNavi();
    }
    @ReactMethod
    public void  moveCameraToLocation(){
    YDMap.moveCameraToLocation();
    }
    @ReactMethod
    public void  moveCameraToCenter(){
    // The JS name moveCameraToCenter goes to YDInCityMap, while moveCameraToLocation above goes to
    // YDMap.
    YDInCityMap.moveCameraToLocation();
    }
    @ReactMethod
    public void  moveEndPoiToCenter(){
    YDInCityMap.moveEndPoiToCenter();
    }


    /**
     * start and end are JSON strings with latitude and longitude. arriveText is passed on as
     * the arrival voice text.
     */
    @ReactMethod
    public void calculateDriveRoute(String start, String end,String arriveText) {
        // The strings pass through unparsed; YDAmapNavi parses the JSON and falls back to 0 for
        // any coordinate it cannot read.
        YDAmapNavi.calculateDriveRoute(start,end,arriveText);

    }
    @ReactMethod
    public void openSystemLocationSet(){
      // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an application
      // context rather than from an Activity.
      Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
      locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      mContext.startActivity(locationIntent);
    }
    @ReactMethod
    public void openSystemNetworkSet(){
      // The data roaming settings screen serves as this module's network settings entry.
      Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      mContext.startActivity(intent);
    }
    @ReactMethod
    public void checkLocationProvider() {
      // Only GPS_PROVIDER is checked, so network-based location alone does not count as enabled.
      LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
      boolean gpsProvider = locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER);
      // The "0" event is emitted only when GPS is off. When GPS is on nothing is sent, so JS gets
      // silence rather than a positive answer.
      if (!gpsProvider) {
        sendLocationProviderToRN("0");
      }

    }

    /**
     * Each send method emits under a fixed event name that JS listeners must match exactly, and
     * passes the payload string through unchanged.
     */
    public void sendCurrentCoordToRn(String jsonCurrentCoord) {
         mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("AndroidToRNCurrentCoord", jsonCurrentCoord);
    }
  public void sendNaviInfoToRN(String jsonNaviInfo) {
    mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit("NativeToRNNaviInfo", jsonNaviInfo);
  }
  public void sendMapInfoToRN(String jsonMapInfo) {
    mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit("NativeToRNMapInfo", jsonMapInfo);
  }

    /**
     * YDAmapNavi.onInitNaviSuccess calls this with "ok" once the navigator reports that it is
     * ready.
     */
    public void initNaviSuccess(String jsonInitNaviSuccess) {

        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("InitNaviSuccess", jsonInitNaviSuccess);
    }
    public void sendLocationProviderToRN(String gpsEnabled) {
      mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("NativeToRNLocationProvider", gpsEnabled);
    }

    /**
     * JS looks the module up by this name, which differs from the class name.
     */
    @Override
    public String getName() {
        return "MapNativeModule";
    }
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

}

/*
 * Bridges JavaScript calls to native location, trip and speech features, and pushes native events
 * back to JavaScript. Methods marked @ReactMethod are called from JavaScript under the name
 * returned by getName, and delegate to static methods of TraceLocationService and SpeakService or
 * start SpeakService. The send methods go the other way, emitting named device events with plain
 * string payloads; TraceLocationService calls them through MainApplication. The location calls
 * need TraceLocationService to have handled a start command first, since that builds the client
 * they use.
 */
package com.obtavex.newdriver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNativeModule extends ReactContextBaseJavaModule implements ActivityEventListener {
  private ReactApplicationContext mContext;
  /**
   * sendScoreToRn invokes this, so it must be assigned before that call.
   */
  Callback rnCallback;
  TraceLocationService mTraceLocationService;
  private Intent locationIntent;
  private Intent chatIntent;

  public MyNativeModule(ReactApplicationContext context) {
    super(context);
    this.mContext = context;
  }

  @Override
  public String getName() {
    return "MyNativeModule";
  }

  /**
   * Captures the service instance through TraceLocationService.ServiceBinder when a binding
   * connects, and drops it on disconnect.
   */
  private ServiceConnection conn = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      mTraceLocationService = ((TraceLocationService.ServiceBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      mTraceLocationService = null;
    }
  };

  //开启定位
  @ReactMethod
  public void startLocation(String inTripOrderId) {
    // Starts the shared client and records the start time through static state, so no bound
    // service instance is needed.
    TraceLocationService.startLocation();
  }

  //停止定位
  @ReactMethod
  public void stopLocation() {
    TraceLocationService.stopLocation();
  }

  /*
    开始行程
     */
  @ReactMethod
  public void startTrip(String paramsStr) {
    Log.i("startTrip", "startTrip: " + paramsStr);
    try {
      // Expects JSON such as {"orderId":"A1","startTime":1000}. Bad JSON or a missing key throws,
      // is printed, and leaves the trip status unchanged.
      JSONObject paramsjson = new JSONObject(paramsStr);
      String orderId = paramsjson.getString("orderId");
      long startTime = paramsjson.getLong("startTime");
      TraceLocationService.changeTripStatus(true, orderId, startTime);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void endTrip(String paramsStr) {
    try {
      // startTime must still be present or the exception skips the call, even though
      // changeTripStatus ignores it when a trip ends.
      JSONObject paramsjson = new JSONObject(paramsStr);
      String orderId = paramsjson.getString("orderId");
      long startTime = paramsjson.getLong("startTime");
      TraceLocationService.changeTripStatus(false, orderId, startTime);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  //语音播报
  @ReactMethod
  public void speaking(String value) {
    Log.e("dm", "接收到的参数" + value);
    // Null or empty text starts nothing. Otherwise SpeakService reads the text from the "key"
    // extra.
    if (value != null && !value.equals("")) {
      Intent intent = new Intent(mContext, SpeakService.class);
      intent.putExtra("key", value);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      mContext.startService(intent);
    }
  }

  //结束语音播报
  @ReactMethod
  public void stopSpeaking() {
    SpeakService.stopSpeaking();
  }

  //退出程序
  @ReactMethod
  public void exit() {
    // Finishes the current activity if there is one and stops the speech service before
    // System.exit ends the process.
    if (getCurrentActivity() != null) {
      getCurrentActivity().finish();
    }
    mContext.stopService(new Intent(mContext, SpeakService.class));
    System.exit(0);
  }


  public void sendScoreToRn(String score) {
    rnCallback.invoke(score);
  }

  /**
   * 把当前位置发送给RN
   *
   * @param currentPosition
   */
  public void sendCurrentCoordToRn(String currentPosition) {
    // JavaScript listeners subscribe by this event name. The payload is the JSON array of batched
    // points from TraceLocationService.
    mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit("NativeToRNCurrentCoord", currentPosition);
  }

  /**
   * 把当前地址发送给RN
   *
   * @param address
   */
  public void sendCurrentAddressToRn(String address) {
    mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit("NativeToRNCurrentAddress", address);
  }

  /**
   * 把时长和距离发给rn
   *
   * @param msg
   */
  public void sendDriverDistanceAndDurationToRn(String msg) {
    mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit("NativeToRNDriverDistanceAndDuration", msg);
  }

  /**
   * 在行程中地图开始导航
   *
   * @param longitude
   * @param latitude
   */
  public void nextDepartNaviClick(String longitude, String latitude) {
    // The payload joins longitude, then latitude, with '#'. For example, "116.4" and "39.9" give
    // "116.4#39.9", which listeners must split.
    mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit("nextDepartNaviClick", longitude + "#" + latitude);

  }

  /**
   * 行程单地图开始导航
   *
   * @param longitude
   * @param latitude
   */
  public void inTripOrderNaviClick(String longitude, String latitude) {
    // Uses the same '#' payload format as nextDepartNaviClick, under a separate event name.
    mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit("inTripOrderNaviClick", longitude + "#" + latitude);

  }

  /**
   * Left empty, so activity results and new intents are not handled here.
   */
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

  }

  @Override
  public void onNewIntent(Intent intent) {

  }
}

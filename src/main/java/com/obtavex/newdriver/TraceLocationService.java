/*
 * Runs the device location client, batches its fixes and pushes them to the React Native side.
 * During a trip it also stores them per order in a local database and reports the trip's running
 * distance and duration. The client, trip state and database adapter live in static fields so
 * MyNativeModule can drive them through static calls. onStartCommand must run first to build the
 * client and adapter, then startLocation begins fixes, and changeTripStatus starts or ends a trip.
 * Each successful fix goes into a batch that is sent at once for the first fix and then every five
 * fixes; at that point an in-trip batch is saved and distance is recomputed over all the order's
 * stored points. onFinished and onRequestFailed also report distance, from trace-correction
 * results.
 */
package com.obtavex.newdriver;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.obtavex.newdriver.database.DbAdapter;
import com.obtavex.newdriver.record.PathRecord;
import com.obtavex.newdriver.recorduitl.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service is its own location listener, set in setlocationOptions, and its own trace listener,
 * passed in trace.
 */
public class TraceLocationService extends Service implements AMapLocationListener, TraceListener {

    /**
     * Every successful fix is appended here. saveRecord empties it, and clearTracelocationlist
     * keeps only its last entry.
     */
    private List<TraceLocation> mTracelocationlist = new ArrayList<>();
    /**
     * Shared by the static methods. It is null until the first start command and set back to null
     * in onDestroy.
     */
    private static AMapLocationClient mLocationClient;
    private List<AMapLocation> recordList = new ArrayList<>();
    /**
     * Set by startLocation and read by getDuration and getAverage against mEndTime.
     */
    private static long mStartTime;
    private long mEndTime;
    private AMapLocationClientOption mLocationOption;
    /**
     * Static, so once the first fix has been sent it stays false for the life of the process, even
     * across new service instances.
     */
    private static Boolean isFirstLocation = true;
    /**
     * A batch flushes when its size exceeds tracesize - 1, that is at five points. With the 2000
     * ms interval, that is about every 10 seconds.
     */
    private int tracesize = 5;
    private PathRecord record;
    /**
     * Static so that the static clearAllRecord, reached from changeTripStatus, can use it. It is
     * null until a start command has run.
     */
    private static DbAdapter dbAdapter;
    private int mDistance = 0;
    /**
     * Starts true, but storing also needs a non-empty inTripOrderId, so nothing is saved until
     * changeTripStatus supplies an order id.
     */
    private static Boolean inTrip = true;
    private static Boolean isLocation = false;
    /**
     * An empty string means no active order. Storing and distance reports check for it with
     * equals("").
     */
    private static String inTripOrderId = "";
    /**
     * Milliseconds from JavaScript. Each reported duration is the current time minus this value.
     */
    private static long inTripStartTime;
    private static String inTripDriverId = "";
    /**
     * Holds the fixes since the last flush. It is serialized as a whole and sent, then cleared
     * after the fifth point.
     */
    List<TraceLocation> locationBatch = new ArrayList<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so the service is used through start commands and the static methods.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("onCreate", "ExampleService-onCreate");

        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.i("onStart", "ExampleService-onStart");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("onStartCommand", "ExampleService-onStartCommand");
        // The client is built once per service and reused by later start commands. The database
        // adapter is replaced on every start command.
        setlocationOptions();
        dbAdapter = new DbAdapter(this, "inTrip");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        // The next start command builds a new client for the new service.
        mLocationClient = null;

    }


    /**
     * Hands back this service instance. MyNativeModule's connection casts the binder to this type.
     */
    class ServiceBinder extends Binder {
        public TraceLocationService getService() {
            return TraceLocationService.this;
        }
    }

  /**
   * 开启定位
   */
  public static void startLocation() {
    // mLocationClient is null before the first start command and after onDestroy, so this call
    // needs the service running.
    mLocationClient.startLocation();
    //记录启动时间
    mStartTime = System.currentTimeMillis();
    isLocation = true;
  }

  /**
   * 关闭定位
   */
  public static void stopLocation() {
    // The same precondition as startLocation applies: the client must exist.
    mLocationClient.stopLocation();
    isLocation = false;

  }

  /**
   * 返回定位状态
   *
   * @return
   */
  public static Boolean isLocation() {
    return isLocation;
  }

  /**
   * 返回AMapLocationClient对象
   *
   * @return
   */
  public static AMapLocationClient getLocationClient() {
    // May return null when the service has not started or has been destroyed.
    return mLocationClient;
  }

  @Override
  public void onRequestFailed(int lineID, String errorInfo) {
    //当路线纠偏失败 返回定位信息
    Log.i("trace", "onRequestFailed: " + errorInfo);
    // Rebuilds the order's stored points as latitude and longitude pairs and skips a point whose
    // JSON equals the one before it. For example, A, A, B becomes A, B and measures only |AB|.
    List<JSONObject> points = new ArrayList<JSONObject>();
    //如果纠偏失败就返回定位信息
    List<TraceLocation> records = getAllRecordByOrderId(inTripOrderId);
    for (int i = 0; i < records.size(); i++) {
      JSONObject data = new JSONObject();
      try {
        data.put("latitude", records.get(i).getLatitude());
        data.put("longitude", records.get(i).getLongitude());
        // The first point is always kept, because there is nothing earlier to compare with.
        if (points.size() == 0) {
          points.add(data);
        } else {
          String lastPoint = points.get(points.size() - 1).toString();
          String newPoint = data.toString();
          //判断相邻的两个相同的点不参与最终距离计算
          if (!lastPoint.equals(newPoint)) {
            points.add(data);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    //判断是否是行程中,并且行程单号不为空
    if (inTrip && !inTripOrderId.equals("")) {
      Date date = new Date();
      long duration = date.getTime() - inTripStartTime;
      float drivingDistance = getDistance(points);
      sendDriverDistance(drivingDistance, duration);
    }

  }

  @Override
  public void onFinished(int lineID, List<LatLng> linepoints, int distance, int waitingtime) {
    Log.i("traceFinished", "traceFinished...: ");
      /*
      lintpoints: 纠察后的位置信息列表
      distance:路线总距离 单位：米
       */
    //纠偏成功就返回纠偏后的数据
    if (lineID == 1) {
      Log.i("trace", "onFinished: " + linepoints);
      Log.i("trace", "distance: " + distance);

      Date date = new Date();
      long duration = date.getTime() - inTripStartTime;
      //给RN端发送距离和时间
      sendDriverDistance(distance, duration);

    }
  }

    /*
    判断当前点是不是新的点
     */

  private Boolean isNewPoi(String location) {

    // Compares against the last record in the whole table, across all orders. It returns true when
    // the table is empty.
    List<TraceLocation> allRecord = getAllRecord();
    if (allRecord.size() > 0 && allRecord.get(allRecord.size() - 1).toString().equals(location.toString())) {
      return false;
    } else {
      return true;
    }

  }

  /**
   * 给RN端发送距离和时间
   *
   * @param distance
   * @param duration 记录进入行程页面到现在时间差
   */
    private void sendDriverDistance(double distance, long duration) {
        // Builds {"distance":…,"duration":…,"orderId":…}. put throws for a non-finite distance,
        // and then the object is sent without that key or the keys after it.
        JSONObject object = new JSONObject();
        try {
            object.put("distance", distance);
            object.put("duration", duration);
            object.put("orderId", inTripOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //给RN端发送距离和时间
        MainApplication.getMyReactPackage().myNativeModule.sendDriverDistanceAndDurationToRn(object.toString());
    }

    //初始化定位
    private void setlocationOptions() {
        // Only the first call after the service is created builds the client. Later calls leave the
        // existing client and its options untouched.
        if (mLocationClient == null) {
            // With the service as listener, each fix arrives in onLocationChanged.
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mLocationClient.setLocationListener(this);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置间隔定位时间为2秒
            mLocationOption.setInterval(2000);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
    }

    /**
     * 修改当前行程状态
     *
     * @param inTrip
     */
    public static void changeTripStatus(Boolean inTrip, String orderId, long startTime) {
        // When the trip ends, the order id is blanked and clearAllRecord deletes the stored points
        // of every order, not just this one. This needs dbAdapter from onStartCommand.
        TraceLocationService.inTrip = inTrip;
        TraceLocationService.inTripOrderId = orderId;
        // The start time is kept only when a trip starts. Ending ignores it and blanks the order
        // id below.
        if (TraceLocationService.inTrip) {
            TraceLocationService.inTripStartTime = startTime;
        } else {
            TraceLocationService.inTripOrderId = "";

            //清除已经上传进去的数据数据库中
            clearAllRecord();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDate(long time) {
        // Uses the device's default time zone. The pattern has two spaces between date and time
        // and ends with a space.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss ");
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }


    @RequiresApi(api = 19)
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Log.i("onLocationChanged", "onLocationChangedgetTime: " + amapLocation.getTime());
        Log.i("onLocationChanged", "onLocationChanged: " + amapLocation);

        if (null != amapLocation) {
            // An error code of 0 marks a successful fix. Any other code skips the fix and logs it
            // in the else branch.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                TraceLocation currLocation = Util.parseTraceLocation(amapLocation);
                locationBatch.add(currLocation);
                mTracelocationlist.add(currLocation);
                // The first fix is sent alone, with its address, but the batch is not cleared. So
                // it counts toward the first flush of five.
                if (isFirstLocation) {
                    Log.i("发送定位信息给RN", ": " + locationBatch);
                    Log.i("发送地址给RN", ": " + amapLocation.getAddress());
                    //把当前位置发送给RN
                    MainApplication.getMyReactPackage().myNativeModule.sendCurrentCoordToRn(JSON.toJSONString(locationBatch));

                    //把解析出来的地址发送给RN
                    MainApplication.getMyReactPackage().myNativeModule.sendCurrentAddressToRn(amapLocation.getAddress());
                    isFirstLocation = false;

                } else {
                    Log.i("onLocationChanged", "mTracelocationlist.size(): " + mTracelocationlist.size());
                    Log.i("onLocationChanged", "currLocation: " + currLocation);
                    //如果达到规定的已定位点数量就上传路径
                    if (locationBatch.size() > (tracesize - 1)) {
                        Log.i("发送定位信息给RN", ": " + locationBatch);

                        String body = JSON.toJSONString(locationBatch);

                        //通知RN更新
                        MainApplication.getMyReactPackage().myNativeModule.sendCurrentCoordToRn(body);

                        //把解析出来的地址发送给RN
                        Log.i("发送地址给RN", ": " + amapLocation.getAddress());
                        MainApplication.getMyReactPackage().myNativeModule.sendCurrentAddressToRn(amapLocation.getAddress());

                        //对路径长度做记录,上传到RN的点的list长度和数据库中存储的list长度不一样,
                        Log.i("saveRecord", "_______: " + inTripOrderId + inTrip);
//                        inTrip: 点击开始行程开始接单之后设为true,点击结束行程设为false
                        //inTripOrderId:当切换到下一个行程的时候,或点击结束行程的时候,设为空字符串,点击开始行程开始接单的时候,设为orderid
                        if (!inTripOrderId.equals("") && inTrip) {
                            // Saving before reading back makes the distance below include this
                            // batch's five points.
                            saveRecord(locationBatch);
                        /*
                           这里的距离逻辑为计算库里存储的相邻两点直接的距离
                         */
                            List<JSONObject> points = new ArrayList<JSONObject>();
                            // Unlike onRequestFailed, this keeps consecutive equal points. They
                            // add nothing, since the distance between identical points is zero.
                            List<TraceLocation> records = getAllRecordByOrderId(inTripOrderId);
                            for (int i = 0; i < records.size(); i++) {
                                JSONObject data = new JSONObject();
                                try {
                                    data.put("latitude", records.get(i).getLatitude());
                                    data.put("longitude", records.get(i).getLongitude());
                                    points.add(data);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            Date date = new Date();
                            long duration = date.getTime() - inTripStartTime;
                            // Sums straight-line distances over every stored point of the order.
                            // For example, stored points A, B, C give |AB| + |BC|.
                            float drivingDistance = getDistance(points);
                            sendDriverDistance(drivingDistance, duration);
                            Log.i("saveRecord", "getAllRecordByOrderId: " + JSON.toJSONString(records));
                        }

                        // The batch is cleared whether or not a trip is active. Outside a trip,
                        // points are sent to JavaScript but never stored.
                        locationBatch.clear();

                    }

                }

            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }


    // 把最后一个保留在容器中
    private void clearTracelocationlist() {
        // The list must not be empty, or get(-1) throws IndexOutOfBoundsException.
        TraceLocation lastlocation = mTracelocationlist.get(mTracelocationlist.size() - 1);
        mTracelocationlist.clear();
        mTracelocationlist.add(lastlocation);
    }

    //调用纠偏接口返回的数据
    private void trace(List<TraceLocation> list) {
        // A new trace client is made per call. Results arrive later in onFinished or
        // onRequestFailed, and the first argument is the line id that onFinished checks.
        LBSTraceClient mTraceClient = new LBSTraceClient(getApplicationContext());
        mTraceClient.queryProcessedTrace(1, list, 1, TraceLocationService.this);
        Log.i("trace", "traceing...: " + list);

    }


    //把定位点按当前行程单号存入数据库
    protected void saveRecord(List<TraceLocation> list) {
        if (list != null && list.size() > 0) {
            // Each point is written under the current inTripOrderId, with the adapter opened
            // before the inserts and closed after them.
            dbAdapter.open();
            int n = list.size();
            for (int i = 0; i < n; i++) {
                TraceLocation location = list.get(i);
                dbAdapter.createrecord(location.getLongitude(), location.getLatitude(), location.getBearing(),
                        location.getSpeed(), location.getTime(), inTripOrderId);
            }
            dbAdapter.close();
            // Also empties mTracelocationlist, so it holds only fixes taken since the last save.
            mTracelocationlist.clear();
            Log.i("saveRecord", "saveRecord: 成功！！！！！！！！！！！！！！");
        }
    }

    /**
     * dbAdapter is set only by onStartCommand, so a trip can end only after the service has
     * handled a start command.
     */
    protected static void clearAllRecord() {
        dbAdapter.open();
        dbAdapter.clearAll();
        dbAdapter.close();
    }

    protected List<TraceLocation> getAllRecord() {
        dbAdapter.open();
        // Returns points of every order, not only the current one.
        List<TraceLocation> recordlist = dbAdapter.queryRecordAll();
        dbAdapter.close();
        return recordlist;
    }

    protected List<TraceLocation> getAllRecordByOrderId(String orderId) {
        dbAdapter.open();
        List<TraceLocation> recordlist = dbAdapter.queryRecordAllByOrderId(inTripOrderId);
        dbAdapter.close();
        return recordlist;
    }

    //获取时间差
    private String getDuration() {
        // Converts the millisecond difference to seconds. For example, a start of 1000 and an end
        // of 4500 give "3.5".
        return String.valueOf((float) (mEndTime - mStartTime) / 1000);
    }

    //获取距离
    private float getDistance(List<JSONObject> list) {
        Log.i("getDistance", "getDistance: list" + list);
        float distance = 0;
        // A null or empty list gives 0. A single point also gives 0, because the loop runs size -
        // 1 times.
        if (null == list || list.size() == 0) {
            return distance;
        }
        for (int i = 0; i < list.size() - 1; i++) {
            JSONObject data1 = list.get(i);
            JSONObject data2 = list.get(i + 1);
            LatLng p1 = null;
            LatLng p2 = null;
            try {
                p1 = new LatLng(data1.getDouble("latitude"), data1.getDouble("longitude"));
                p2 = new LatLng(data2.getDouble("latitude"), data2.getDouble("longitude"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Straight-line distance in metres between consecutive points. For example, gaps of
            // 100 m and 50 m sum to 150.
            double betweenDis = AMapUtils.calculateLineDistance(p1, p2);
            Log.i("getDistance", "getDistance: distance:" + distance + " betweenDis:" + betweenDis);

            distance += betweenDis;

        }
        return distance;
    }

    //获取平均速度
    private String getAverage(float distance) {
        // Divides metres by milliseconds, so 150 over 30000 ms gives "0.005". Equal times give
        // Infinity or NaN instead of an exception, since the division is in float.
        return String.valueOf(distance / (mEndTime - mStartTime));
    }

    /**
     * Joins each location as "lat,lng,provider,time,speed,bearing" and separates entries with ';'.
     * An empty or null list gives "".
     */
    private String getPathLineString(List<AMapLocation> list) {
        if (null == list || list.size() == 0) {
            return "";
        }

        int size = list.size();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            stringBuffer.append(amapLocationToString(list.get(i))).append(";");
        }
        String str = stringBuffer.toString();
        // Drops the trailing ';' left by the loop. For example, "a;b;" becomes "a;b".
        return str.substring(0, str.length() - 1);

    }

    private String amapLocationToString(AMapLocation location) {
        StringBuffer locationString = new StringBuffer();
        locationString.append(location.getLatitude()).append(",").append(location.getLongitude()).append(",")
                .append(location.getProvider()).append(",").append(location.getTime()).append(",")
                .append(location.getSpeed()).append(",").append(location.getBearing());
        return locationString.toString();
    }

    /**
     * Intermediate segments are ignored. Only the final results in onFinished and onRequestFailed
     * are used.
     */
    @Override
    public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {

    }

}

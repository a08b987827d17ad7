/*
 * Runs one high-accuracy location client per service instance. The client is created on the first
 * start command and released in onDestroy, and each fix without an error goes to React Native as
 * JSON text through the navi package's module. Later start commands only log the intent's "key"
 * extra.
 */
package com.obtavex.newdriver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started by MapNativeModule.locationTest: sends every fix to React Native as
 * AndroidToRNCurrentCoord, a JSON object with latitude and longitude, until it is destroyed.
 */
public class LocationService extends Service implements AMapLocationListener {
    /**
     * Null until the first start command; the null check makes repeated starts reuse the same
     * client.
     */
    private AMapLocationClient mLocationClient;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocationService", "onStartCommand: " + (intent == null ? null : intent.getStringExtra("key")));
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(2000);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
            mLocationClient.startLocation();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A non-zero error code means no usable fix, so it is logged and nothing is sent.
        if (location.getErrorCode() != 0) {
            Log.e("LocationService", location.getErrorCode() + ": " + location.getErrorInfo());
            return;
        }
        JSONObject coord = new JSONObject();
        try {
            // Only latitude and longitude are sent; speed, bearing and time stay out of the JSON.
            coord.put("latitude", location.getLatitude());
            coord.put("longitude", location.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached through the application's static package getter, so the application must have
        // been created and the host must have built that package's modules first.
        MainApplication.getMyANaviPackage().myNativeModule.sendCurrentCoordToRn(coord.toString());
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            // Stops and releases the client only when a start command created one.
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

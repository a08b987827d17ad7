/*
 * Exposes the CDPDataApi SDK to JavaScript under the name "UserCDPAuth". initializeButtonPressed
 * initializes the SDK with a key and only logs the parsed result, showing a toast on failure.
 * livenessButtonPressed stores the caller's promise, hands the key, order number and name to
 * MainActivity, then starts the SDK's interactive activity. sendScoreToRn later resolves that
 * stored promise with a score, so it depends on livenessButtonPressed having run first.
 */
package com.obtavex.newdriver.cdpAuth;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.obtavex.newdriver.MainActivity;
import com.obtavex.newdriver.MainApplication;
import com.obtavex.newdriver.util.ToastUtils;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import library.cdpdata.com.cdplibrary.CDPDataApi;
import library.cdpdata.com.cdplibrary.bean.BaseModel;
import library.cdpdata.com.cdplibrary.bean.CheckUserModel;
import library.cdpdata.com.cdplibrary.call.CallBackListener;
import library.cdpdata.com.cdplibrary.util.GsonUtils;

public class CDPNativeModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    private ReactApplicationContext mContext ;
    private Intent locationIntent;
    /**
     * Holds the promise from the latest livenessButtonPressed call; a new call replaces it, so
     * only the most recent caller receives the score.
     */
    Promise rnPromise;
    public CDPNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;

    }

    @ReactMethod
    public void initializeButtonPressed(String kid) {
        CDPDataApi.getInstance().init(getReactApplicationContext(), kid, new CallBackListener() {
            @Override
            public void onSuccess(String obj) {
                // The JSON is parsed into the library's own BaseModel wrapper, and the data is
                // logged only when both the wrapper and its data are non-null.
                BaseModel<CheckUserModel> checkUserModelBaseModel = GsonUtils.getInstance().fromJson(obj, CheckUserModel.class);
                if (checkUserModelBaseModel != null && checkUserModelBaseModel.data != null) {
                    Log.i("initCDPDataApi", "onSuccess: " + checkUserModelBaseModel.data);
                    if (checkUserModelBaseModel.data.interfaceProductOne != null) {
                        checkUserModelBaseModel.data.interfaceProductOne.size();
                    }
                    if (checkUserModelBaseModel.data.interfaceProductTwo != null) {
                        checkUserModelBaseModel.data.interfaceProductTwo.size();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // The failure message is shown to the user through MainActivity's toast as well as
                // logged.
                ToastUtils.getInstance(MainActivity.getMainActivity()).showToast(errMsg);
                Log.i("initCDPDataApi", "onFailure: " + errMsg);
            }
        });

    }

    @ReactMethod
    public void livenessButtonPressed(String kid, String orderNo, String paidName, Promise promise) {
        this.rnPromise = promise;
        // MainActivity receives the inputs before the SDK activity is launched from it.
        MainActivity.initData(kid,orderNo,paidName);
        CDPDataApi.getInstance().startInteractiveActivity(MainActivity.getMainActivity(), MainApplication.getMainApplication());
    }

   public void sendScoreToRn(String  score) {
        rnPromise.resolve(score);
    }

    @Override
    public String getName() {
        return "UserCDPAuth";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}

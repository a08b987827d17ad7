/*
 * Stores itself in a static field on each create so other code can reach the live activity, and
 * takes the values of a liveness run through initData before the run. When the liveness request
 * returns with data, the result JSON is logged with those values, parsed into an
 * ImageCompareModel, and its score is sent as text through the CDP package's module.
 */
package com.obtavex.newdriver;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.google.gson.Gson;
import com.obtavex.newdriver.model.ImageCompareModel;

import library.cdpdata.com.cdplibrary.CDPDataApi;

/**
 * Hosts the main component "newdriver". It keeps the values of a liveness run and hands the
 * liveness screen's score back to UserCDPAuth.
 */
public class MainActivity extends ReactActivity {
  /**
   * Holds the most recently created instance; each later create replaces it.
   */
  private static MainActivity mainActivity;
  private static String kid;
  private static String orderNo;
  private static String paidName;

  @Override
  protected String getMainComponentName() {
    return "newdriver";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mainActivity = this;
  }

  public static MainActivity getMainActivity() {
    return mainActivity;
  }

  public static void initData(String kid, String orderNo, String paidName) {
    MainActivity.kid = kid;
    MainActivity.orderNo = orderNo;
    MainActivity.paidName = paidName;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The base class handles every result first; results for other request codes, or with no data,
    // stop there.
    if (requestCode != CDPDataApi.REQUEST_CODE_LIVENESS || data == null) {
      return;
    }
    String result = data.getStringExtra(CDPDataApi.EXTRA_COMPARE_RESULT);
    Log.i("liveness", "kid " + kid + ", order " + orderNo + ", " + paidName + ": " + result);
    ImageCompareModel model = new Gson().fromJson(result, ImageCompareModel.class);
    MainApplication.getMyCDPPackage().myNativeModule.sendScoreToRn(String.valueOf(model.score));
  }
}

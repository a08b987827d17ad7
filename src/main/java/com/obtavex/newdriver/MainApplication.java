/*
 * Keeps one instance of each of three packages and returns those same instances from getPackages,
 * so each package's public field holds the module the host built. The static getters reach the
 * packages through the instance saved in onCreate, so they work only after the application has
 * been created.
 */
package com.obtavex.newdriver;

import android.app.Application;
import android.content.Intent;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.obtavex.newdriver.AndroidSys.AndroidSysPackage;
import com.obtavex.newdriver.cdpAuth.CDPPackage;
import com.obtavex.newdriver.navi.ANaviPackage;

import java.util.Arrays;
import java.util.List;

/**
 * Hands one instance of each package to the React Native host, so that the packages' public module
 * fields are the modules the host made, and starts TraceLocationService for startLocation.
 */
public class MainApplication extends Application implements ReactApplication {
  private static MainApplication mainApplication;
  private final MyReactPackage myReactPackage = new MyReactPackage();
  private final ANaviPackage myANaviPackage = new ANaviPackage();
  private final CDPPackage myCDPPackage = new CDPPackage();

  /**
   * getPackages makes a new AndroidSysPackage on each call, and that package is not kept or
   * exposed by any getter.
   */
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      return Arrays.<ReactPackage>asList(myReactPackage, myANaviPackage, myCDPPackage, new AndroidSysPackage());
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mainApplication = this;
    // Runs on every application start, before any activity exists.
    startService(new Intent(this, TraceLocationService.class));
  }

  public static MainApplication getMainApplication() {
    return mainApplication;
  }

  public static MyReactPackage getMyReactPackage() {
    return mainApplication.myReactPackage;
  }

  public static ANaviPackage getMyANaviPackage() {
    return mainApplication.myANaviPackage;
  }

  public static CDPPackage getMyCDPPackage() {
    return mainApplication.myCDPPackage;
  }
}

package com.obtavex.newdriver.AndroidSys;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The module that JavaScript reaches as AndroidSysModule. No code calls a method of it yet.
 */
public class AndroidSysModule extends ReactContextBaseJavaModule {

    public AndroidSysModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AndroidSysModule";
    }
}

/*
 * Registers one AndroidSysModule with React Native and no view managers, keeping a reference to
 * the module it created.
 */
package com.obtavex.newdriver.AndroidSys;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndroidSysPackage implements ReactPackage {
    /**
     * Reassigned on each createNativeModules call, so it points at the most recently created
     * module and is null until the first call.
     */
    public AndroidSysModule myNativeModule;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        myNativeModule = new AndroidSysModule(reactContext);
        modules.add(myNativeModule);

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(
            ReactApplicationContext reactContext) {
        return Arrays.asList();
    }
}

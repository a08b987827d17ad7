/*
 * Creates a new MyNativeModule whenever React Native asks for modules and keeps the latest one in
 * a public field, so other classes can call it directly.
 */
package com.obtavex.newdriver;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers MyNativeModule with React Native. It exports native modules only and no views.
 */
public class MyReactPackage implements ReactPackage {
    /**
     * Null until createNativeModules runs; each later call replaces it.
     */
    public MyNativeModule myNativeModule;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        myNativeModule = new MyNativeModule(reactContext);
        modules.add(myNativeModule);
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.asList();
    }
}

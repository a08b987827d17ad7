/*
 * Registers a single CDPNativeModule with React Native, adds no view managers, and keeps the
 * created module in a public field.
 */
package com.obtavex.newdriver.cdpAuth;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CDPPackage implements ReactPackage {
    /**
     * Set anew by each createNativeModules call; other code can reach the module through it, for
     * example to call sendScoreToRn.
     */
    public CDPNativeModule myNativeModule;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        myNativeModule = new CDPNativeModule(reactContext);
        modules.add(myNativeModule);

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(
            ReactApplicationContext reactContext) {
        return Arrays.asList();
    }
}

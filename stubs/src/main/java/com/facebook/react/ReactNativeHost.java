// Stand-in for React Native's ReactNativeHost. It builds, once, the one ReactApplicationContext
// with the native modules and view managers of getPackages(); no JavaScript engine runs.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactApplicationContext mContext;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    protected abstract List<ReactPackage> getPackages();

    public synchronized ReactApplicationContext getReactApplicationContext() {
        if (mContext == null) {
            mContext = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : new ArrayList<>(getPackages())) {
                for (NativeModule module : reactPackage.createNativeModules(mContext)) {
                    mModules.put(module.getName(), module);
                }
                for (ViewManager manager : reactPackage.createViewManagers(mContext)) {
                    mViewManagers.put(manager.getName(), manager);
                }
            }
        }
        return mContext;
    }

    /** The native modules by name, as JavaScript finds them. */
    public Map<String, NativeModule> getNativeModules() {
        getReactApplicationContext();
        return Collections.unmodifiableMap(mModules);
    }

    /** The view managers by name, as JavaScript finds them. */
    public Map<String, ViewManager> getViewManagers() {
        getReactApplicationContext();
        return Collections.unmodifiableMap(mViewManagers);
    }
}

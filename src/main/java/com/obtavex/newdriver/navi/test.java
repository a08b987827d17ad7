/*
 * Declares a React view manager whose name and created view are both null.
 */
package com.obtavex.newdriver.navi;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public class test extends ViewGroupManager<YDAmapView>{
    @Override
    public String getName() {
        return null;
    }

    @Override
    protected YDAmapView createViewInstance(ThemedReactContext reactContext) {
        return null;
    }
}

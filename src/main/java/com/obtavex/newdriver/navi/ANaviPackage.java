/*
 * Registers one native module and three view managers with React Native, and keeps the module in a
 * public field so native code can send events through it.
 */
package com.obtavex.newdriver.navi;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ANaviPackage implements ReactPackage {


    /**
     * createNativeModules sets this field, and YDAmapNavi reads it through MainApplication to emit
     * events. It is null until React asks for the modules and is replaced if React asks again.
     */
    public AMapNativeModule myNativeModule;


    //ReactPackage接口中声明了两个方法，一个是创建NativeModule，
    // 另一个是用于创建JS端用到的原生View的对应类UIManager，其实是是继承自ViewManager的类。

    // 首先是createNativeModules方法  就是new一些继承自BaseJavaModule的类，然后返回出去
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        //这儿就是加入我定义的原生模块
        myNativeModule =new  AMapNativeModule(reactContext);
        modules.add(myNativeModule);
        return modules;
    }


    // createViewManagers  返回的UIManager类列表
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
           new YDAmapNavi(),
           new YDMap(),
           new YDInCityMap()
        );
    }
}

/*
 * Boots the app through Host and checks what boot leaves behind. The first test checks the native
 * modules in order, checks that each package's public module field is the very module the host
 * holds, and checks the view managers, the started location service, the main activity statics and
 * the react context's current activity. The second test starts an activity by a relative name and
 * checks the line printed for it.
 */
package com.obtavex.newdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Robolectric gives each test a fresh application, so each new Host boots the app from scratch.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void bootRegistersThePackagesAndStartsTraceLocationService() {
        Host host = new Host();
        // Comparing as lists checks the order of the module names as well as the names themselves.
        assertEquals(Arrays.asList("MyNativeModule", "MapNativeModule", "UserCDPAuth", "AndroidSysModule"),
                new ArrayList<>(host.reactNativeHost.getNativeModules().keySet()));
        assertSame(MainApplication.getMyReactPackage().myNativeModule, host.reactNativeHost.getNativeModules().get("MyNativeModule"));
        assertSame(MainApplication.getMyANaviPackage().myNativeModule, host.reactNativeHost.getNativeModules().get("MapNativeModule"));
        assertSame(MainApplication.getMyCDPPackage().myNativeModule, host.reactNativeHost.getNativeModules().get("UserCDPAuth"));
        // The view managers are compared as a set, so their order is not checked.
        assertEquals(new HashSet<>(Arrays.asList("YDAmapNavi", "YDMapView", "YDInCityMap")),
                host.reactNativeHost.getViewManagers().keySet());
        assertTrue(host.services.containsKey(TraceLocationService.class));
        assertNotNull(TraceLocationService.getLocationClient());
        assertSame(host.main.get(), MainActivity.getMainActivity());
        assertSame(host.main.get(), host.reactContext.getCurrentActivity());
    }

    @Test
    public void anIntentForMessageDetailOpensItsComponent() {
        Host host = new Host();
        host.run("start .MessageDetailActivity");
        assertTrue(host.out.contains("activity MessageDetailActivity component MessageDetail"));
    }
}

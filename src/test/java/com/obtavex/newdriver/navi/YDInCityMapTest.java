/*
 * Checks the in-city map view driven by transportStatus, endLatLng and boardPointTime. While the
 * passenger is awaited, the view shows a titled end-point marker with a wait-time window, and each
 * GPS reading reports distance and frames the reading with the end. The end point and the readings
 * may come in either order. The status decides the point label and whether the time is shown.
 */
package com.obtavex.newdriver.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.obtavex.newdriver.Host;
import com.obtavex.newdriver.R;
import com.obtavex.newdriver.adapter.InTripInfoWinAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YDInCityMapTest {
    private static final LatLng END = new LatLng(30.60, 114.40);

    private static AMap map(Host host) {
        return ((YDAmapView) host.views.get("YDInCityMap")).getMapView().getMap();
    }

    @Test
    public void waitingPassengerGetsABoardingMarkerAndFixesReportDistance() {
        Host host = new Host();
        host.run("YDInCityMap.transportStatus 3");
        host.run("YDInCityMap.endLatLng {\"latitude\":30.60,\"longitude\":114.40}");
        // Three comma-separated parts are hours, minutes and seconds; under status 3 this becomes
        // the marker's title and its info window is shown.
        host.run("YDInCityMap.boardPointTime 1,5,30");
        List<Marker> markers = map(host).getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals("1时5分30秒", markers.get(0).getTitle());
        assertTrue(markers.get(0).isInfoWindowShown());
        assertTrue(markers.get(0).getIcon().getBitmap().getWidth() > 0);
        View window = new InTripInfoWinAdapter().getInfoWindow(markers.get(0));
        // The info window adapter puts the waiting text in front of the title, so the same time
        // reads as a wait.
        assertEquals("已等待1时5分30秒", ((TextView) window.findViewById(R.id.time)).getText().toString());

        host.run("gps 30.58 114.38");
        LatLng fix = new LatLng(30.58, 114.38);
        // With no centring asked for, a reading widens the camera to take in both itself and the
        // end point.
        assertTrue(map(host).getCameraBounds().contains(fix) && map(host).getCameraBounds().contains(END));
        host.run("MapNativeModule.moveEndPoiToCenter");
        assertEquals(30.60, map(host).getCameraPosition().target.latitude, 1e-9);
        assertEquals(17, map(host).getCameraPosition().zoom, 0);
        host.run("gps 30.59 114.39");
        // After moveEndPoiToCenter a reading no longer reframes the camera, though it still sends
        // its map info, two payloads in all.
        assertNull(map(host).getCameraBounds());
        assertEquals(2, host.payloads("NativeToRNMapInfo").size());

        host.run("MapNativeModule.moveCameraToCenter");
        // moveCameraToCenter brings the framing back, using the latest reading.
        assertTrue(map(host).getCameraBounds().contains(new LatLng(30.59, 114.39)));
        host.run("MapNativeModule.destroyIncityMapView");
        assertTrue(map(host).getMapScreenMarkers().isEmpty());
    }

    @Test
    public void theEndPointMayComeBeforeTheFirstFix() {
        YDInCityMap.startLatLng = null; // as in a new process
        YDInCityMap.endLatLng = null;
        Host host = new Host();
        host.run("YDInCityMap.transportStatus 3");
        host.run("YDInCityMap.boardPointTime 45");
        assertTrue(map(host).getMapScreenMarkers().isEmpty());
        host.run("YDInCityMap.endLatLng {\"latitude\":30.60,\"longitude\":114.40}");
        host.run("YDInCityMap.boardPointTime 46");
        // Once both the end point and a time are known, the marker sits on the end point.
        assertEquals(END.latitude, map(host).getMapScreenMarkers().get(0).getPosition().latitude, 0);
        assertEquals("46秒", map(host).getMapScreenMarkers().get(0).getTitle());
        host.run("gps 30.58 114.38");
        assertTrue(map(host).getCameraBounds().contains(END));
        assertTrue(host.out.stream().noneMatch(line -> line.startsWith("error")));
        host.run("MapNativeModule.destroyIncityMapView");
    }

    @Test
    public void fixesBeforeTheEndPointWaitForIt() {
        YDInCityMap.startLatLng = null; // as in a new process
        YDInCityMap.endLatLng = null;
        Host host = new Host();
        host.run("YDInCityMap.transportStatus 1");
        host.run("gps 30.59 114.39");
        // Invalid JSON for the end point is ignored, and the earlier reading made with no end
        // point must not have logged an error.
        host.run("YDInCityMap.endLatLng not-json");
        assertTrue(host.out.stream().noneMatch(line -> line.startsWith("error")));
        host.run("YDInCityMap.endLatLng {\"latitude\":30.60,\"longitude\":114.40}");
        host.run("gps 30.58 114.38");
        // Only the reading after the valid end point reports; the one before it sent nothing.
        assertEquals(1, host.payloads("NativeToRNMapInfo").size());
        host.run("MapNativeModule.destroyIncityMapView");
    }

    @Test
    public void statusLabelsAndTimeFormats() {
        Host host = new Host();
        List<TextView> names = new ArrayList<>();
        // A Factory2 on the activity's inflater collects every TextView with id name, so the label
        // of the most recently inflated view can be read back.
        LayoutInflater.from(host.main.get()).setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return onCreateView(name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // Returning null for other tags lets the inflater build them in its usual way.
                TextView view = name.equals("TextView") ? new TextView(context, attrs) : null;
                if (view != null && view.getId() == R.id.name) {
                    names.add(view);
                }
                return view;
            }
        });
        host.run("YDInCityMap.endLatLng {\"latitude\":30.60,\"longitude\":114.40}");
        // Statuses 1 and 2 label the point as the passenger drop-off point, and 0 and 3 as the
        // boarding point.
        String[][] labels = {{"1", "乘客下车点"}, {"2", "乘客下车点"}, {"0", "乘客上车点"}, {"3", "乘客上车点"}};
        for (String[] label : labels) {
            host.run("YDInCityMap.transportStatus " + label[0]);
            assertEquals(label[1], names.get(names.size() - 1).getText().toString());
        }
        // This loop runs under status 3, left by the label loop; more than three parts give an
        // empty title.
        String[][] times = {{"1,5,30", "1时5分30秒"}, {"5,30", "5分30秒"}, {"45", "45秒"}, {"1,2,3,4", ""}};
        for (String[] time : times) {
            host.run("YDInCityMap.boardPointTime " + time[0]);
            assertEquals(time[1], map(host).getMapScreenMarkers().get(0).getTitle());
        }
        host.run("YDInCityMap.transportStatus 1");
        assertEquals(1, map(host).getMapScreenMarkers().size());
        // Under status 1 the marker stays but loses its wait-time title.
        assertEquals(null, map(host).getMapScreenMarkers().get(0).getTitle());
        host.run("MapNativeModule.destroyIncityMapView");
    }
}

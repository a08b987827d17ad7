/*
 * Builds the custom info window AMap shows for a marker: getInfoWindow first copies the marker's
 * position and title into fields, then inflates a layout and fills two text views with colored
 * HTML, one fixed "arrived at pickup point" line and one "waited" line ending in the marker title.
 */
package com.obtavex.newdriver.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.obtavex.newdriver.MainApplication;
import com.obtavex.newdriver.R;

public class InTripInfoWinAdapter implements AMap.InfoWindowAdapter {
    MainApplication mainApplication = MainApplication.getMainApplication();
    /**
     * Resolved when the adapter is constructed, so MainApplication must already be available by
     * then.
     */
    private Context mContext = mainApplication.getBaseContext();
    private TextView nameTV;
    private LinearLayout call;
    private LinearLayout navigation;
    private LatLng latLng;
    private String title ;

    @Override
    public View getInfoWindow(Marker marker) {
        initData(marker);
        return initView();
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    private void initData(Marker marker) {
        latLng = marker.getPosition();
        title = marker.getTitle();
    }

    @NonNull
    private View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_intripinfowindow, null);
        TextView distance = view.findViewById(R.id.distance);
        TextView time = view.findViewById(R.id.time);
        // The title becomes the orange part; for a title "5分钟" the line reads 已等待 in white
        // followed by 5分钟 in orange.
        String timeText = "<font color=\"#FFFFFF\">已等待</font>" + "<font color=\"#FF9705\">" + title + "</font>" ;
        distance.setText(Html.fromHtml("<font color=\"#FFFFFF\">已到达上车点</font>"));
        time.setText(Html.fromHtml(timeText));
        return view;
    }

}

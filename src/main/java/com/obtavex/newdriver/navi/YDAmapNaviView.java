/*
 * Wraps the AMap navigation view from the activity_navi_component layout in a FrameLayout, so
 * YDAmapNavi can give it to React and reach the inner view through getMapView.
 */
package com.obtavex.newdriver.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.amap.api.navi.AMapNaviView;
import com.obtavex.newdriver.R;

public class YDAmapNaviView extends FrameLayout {
  AMapNaviView mAMapNaviView;

  public YDAmapNaviView(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.activity_navi_component, this);
    init();
  }

  public YDAmapNaviView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.activity_navi_component, this);

    init();
  }

  public void init() {
    // This is null if the inflated layout has no navi_view, and YDAmapNavi calls onCreate on it
    // directly.
    mAMapNaviView = findViewById(R.id.navi_view);

  }

  public AMapNaviView getMapView() {
    return mAMapNaviView;
  }


}

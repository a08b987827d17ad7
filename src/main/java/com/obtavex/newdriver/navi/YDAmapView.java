/*
 * Inflates the activity_map layout into a FrameLayout and exposes its TextureMapView through
 * getMapView. A MapInterface callback with a single mylocation method can be attached through
 * setMapInterface.
 */
package com.obtavex.newdriver.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.TextureMapView;
import com.obtavex.newdriver.R;

public class YDAmapView extends FrameLayout {
  MapInterface mapInterface;
  TextureMapView mapView;
  ImageView myPoint;

  public YDAmapView(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.activity_map, this);
    init();
  }

  public YDAmapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.activity_map, this);
    init();

  }

  public void init() {
    // Both constructors inflate before calling init, so the map is looked up among the newly added
    // children.
    mapView = findViewById(R.id.map);

  }

  public void setMapInterface(MapInterface mapInterface) {
    this.mapInterface = mapInterface;
  }

  interface MapInterface {
    void mylocation();
  }

  public TextureMapView getMapView() {
    return mapView;
  }


}

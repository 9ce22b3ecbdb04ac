/*
 * Stand-in for the Baidu map SDK's map view (a renderer): a real android View that draws no map.
 * It owns one BaiduMap. A tap on the view hits the map's centre point: the marker placed there if
 * any (OnMarkerClickListener), else the map itself (OnMapClickListener with the centre).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing here; the SDK's view shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        map.tapCentre();
        return handled;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}

/*
 * Stand-in for the Baidu map SDK's map controller (a renderer): keeps the map status (centre,
 * zoom) and the overlays placed on it, and reports taps from its TextureMapView. Overlays may be
 * added from any thread, as with the SDK.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    /** The SDK opens on Beijing at zoom 12 until told otherwise. */
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Map type, location layer and compass are ignored here; the Baidu SDK switches the map tiles
     * and turns on its location layer and compass.
     */
    public void setMapType(int mapType) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setCompassEnable(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public synchronized void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
    }

    public synchronized MapStatus getMapStatus() {
        return status;
    }

    public synchronized Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public synchronized List<Overlay> addOverlays(List<OverlayOptions> optionsList) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions options : optionsList) {
            added.add(addOverlay(options));
        }
        return added;
    }

    public synchronized void clear() {
        overlays.clear();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A tap at the view's centre: the marker standing on the map centre, else the map. */
    void tapCentre() {
        LatLng centre;
        Marker hit = null;
        synchronized (this) {
            centre = status.target;
            for (Overlay overlay : overlays) {
                if (overlay instanceof Marker && centre.equals(((Marker) overlay).getPosition())) {
                    hit = (Marker) overlay;
                }
            }
        }
        if (hit != null) {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(hit);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(centre);
        }
    }
}

/*
 * Stand-in for the Baidu location SDK's client (a device). Each start() and each requestLocation()
 * while started hands the listeners one fix, asynchronously on the main looper: the current
 * location registered in com.baidu.mapapi.BaiduStandIn, or a failed fix (TypeCriteriaException)
 * when none is registered.
 */
package com.baidu.location;

import android.content.Context;

import com.baidu.mapapi.BaiduStandIn;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * The option is ignored here, so fixes carry the registered coordinates whatever coordinate
     * type was asked for; the Baidu SDK converts to the requested type.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** @return 0 when a fix is on its way, 1 when the client is not started (as the SDK). */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        BaiduStandIn.deliver(() -> {
            if (!started) {
                return;
            }
            BDLocation location = BaiduStandIn.currentLocation();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
        return 0;
    }
}

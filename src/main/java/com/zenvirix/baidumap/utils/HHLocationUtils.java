/*
 * Wraps one Baidu LocationClient in a process-wide singleton and turns its continuous listener
 * into one-shot requests. requestLocation queues a listener and either starts the client or asks
 * it for another fix. The first result to arrive stops the client, goes to every queued listener,
 * and empties the queue. The queue and the client calls are guarded by the instance lock.
 */
package com.zenvirix.baidumap.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位工具：每次 requestLocation 取一次位置（百度坐标，带地址），
 * GPS、网络或离线定位成功时回调 onLocationSu，否则回调 onLocationFa。回调在主线程。
 */
public class HHLocationUtils {
    private static HHLocationUtils instance;
    private final LocationClient locationClient;
    /**
     * 等待这一次定位结果的监听
     */
    private final List<LocationListener> pendingListeners = new ArrayList<>();

    private HHLocationUtils(Context context) {
        // The application context is kept because the singleton lives for the whole process.
        locationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Results come back in Baidu's bd09ll latitude/longitude system, with address details.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                onLocation(location);
            }
        });
    }

    /**
     * Only the context from the first call is used; later contexts are ignored.
     */
    public static synchronized HHLocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HHLocationUtils(context);
        }
        return instance;
    }

    /**
     * 请求一次定位，结果交给listener
     */
    public synchronized void requestLocation(LocationListener listener) {
        // A listener queued while a fix is already pending shares that same result.
        pendingListeners.add(listener);
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    private void onLocation(BDLocation location) {
        List<LocationListener> listeners;
        synchronized (this) {
            // Stopping after every fix makes each request single-shot; the next requestLocation
            // finds the client stopped and calls start again.
            locationClient.stop();
            // The queue is copied and cleared under the lock, and the listeners run outside it. A
            // listener can therefore call requestLocation again, and its new entry is not
            // swallowed by this result.
            listeners = new ArrayList<>(pendingListeners);
            pendingListeners.clear();
        }
        // A null location, or any type outside these three, reports onLocationFa to every queued
        // listener.
        boolean success = location != null && (BDLocation.TypeGpsLocation == location.getLocType()
                || BDLocation.TypeNetWorkLocation == location.getLocType() || 66 == location.getLocType());
        for (LocationListener listener : listeners) {
            if (success) {
                listener.onLocationSu(location);
            } else {
                listener.onLocationFa();
            }
        }
    }

    /**
     * 定位结果监听
     */
    public interface LocationListener {

        void onLocationSu(BDLocation location);

        void onLocationFa();
    }
}

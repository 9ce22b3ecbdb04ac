/*
 * Stand-in for the Baidu navigation SDK (a device and map service). No navigation engine is
 * present: init reports its start, a failed key check and a failed init; route planning reports
 * its start (1000) and its failure (1003); speech never plays. Everything arrives on the main
 * looper, as the SDK's callbacks do.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.mapapi.BaiduStandIn;

import java.util.List;

public final class BaiduNaviManagerFactory {

    private BaiduNaviManagerFactory() {
    }

    public static IBaiduNaviManager getBaiduNaviManager() {
        return new IBaiduNaviManager() {
            @Override
            public void init(Activity activity, String sdcardPath, String appFolderName, INaviInitListener listener) {
                BaiduStandIn.deliver(() -> {
                    listener.initStart();
                    listener.onAuthResult(1, "导航引擎不可用");
                    listener.initFailed();
                });
            }
        };
    }

    public static IBNTTSManager getTTSManager() {
        return new IBNTTSManager() {
            @Override
            public void initTTS(Context context, String sdcardPath, String appFolderName, String appId) {
            }

            @Override
            public void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener) {
            }

            @Override
            public void setOnTTSStateChangedHandler(Handler handler) {
            }
        };
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return new IBNRoutePlanManager() {
            @Override
            public void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler) {
                // Nodes, preference and extras are ignored here; the SDK plans a route through the
                // nodes with that preference.
                handler.sendEmptyMessage(1000);
                handler.sendEmptyMessage(1003);
            }
        };
    }
}

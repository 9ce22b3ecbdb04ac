/*
 * Reads the app's accent colour and per-state load page info once in onCreate into static fields,
 * so any page can read them through the static getters without holding the Application. Subclasses
 * supply both values; the getters give 0 or null before onCreate has run or when nothing was
 * supplied.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Application;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;

import java.util.Map;

/**
 * 应用的基类：提供应用的主题色和各加载状态页默认显示的图片与文字
 */
public abstract class HHApplication extends Application {
    private static int sAccentColor;
    private static Map<HHLoadState, HHLoadViewInfo> sLoadViewInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        sAccentColor = getAppAcentColor();
        sLoadViewInfo = getLoadViewInfo();
    }

    /**
     * 应用的主题色（颜色值），用于加载中的进度条
     */
    protected abstract int getAppAcentColor();

    /**
     * 各加载状态页默认显示的图片与文字，返回null或缺少某个状态时使用库的默认值
     */
    protected abstract Map<HHLoadState, HHLoadViewInfo> getLoadViewInfo();

    /**
     * 应用设置的主题色，未设置时为0
     */
    public static int getAccentColor() {
        return sAccentColor;
    }

    /**
     * 应用为state设置的状态页信息，未设置时为null
     */
    public static HHLoadViewInfo getAppLoadViewInfo(HHLoadState state) {
        // A null map and a map without this state both give null.
        return sLoadViewInfo == null ? null : sLoadViewInfo.get(state);
    }
}

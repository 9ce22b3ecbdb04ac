/*
 * Reads the current display size in pixels from the context's resources, and sets the alpha of an
 * activity's window.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 屏幕相关的工具类
 */
public class HHScreenUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 设置窗口的透明度，弹出窗口时用来使背景变暗，1.0f为恢复
     */
    public static void setWindowDim(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Alpha affects the whole window, from 0 (transparent) to 1 (opaque). The change takes
        // effect only when the attributes are set back on the window.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}

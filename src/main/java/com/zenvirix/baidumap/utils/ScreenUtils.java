/*
 * Reads the navigation bar height in pixels from the platform's dimension resource. It does not
 * check whether the bar is actually showing.
 */
package com.zenvirix.baidumap.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕相关的尺寸
 */
public class ScreenUtils {

    /**
     * 系统导航栏的高度(px)，系统没有定义时为0
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such resource, and that case maps to a
        // height of 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}

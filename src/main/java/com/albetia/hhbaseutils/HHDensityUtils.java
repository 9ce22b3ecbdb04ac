/*
 * Converts between dp, sp and pixels using the given context's display metrics. dp conversions use
 * density, and sp conversions use scaledDensity, which also follows the user's font size setting.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

/**
 * dp、sp与px之间的换算
 */
public class HHDensityUtils {

    /**
     * dp转成px
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 15dp at density 1.5 gives 22.5+0.5, which truncates to 23px.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * px转成dp
     */
    public static int px2dip(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // The same rounding in the other direction: 23px at density 1.5 gives 15.33+0.5, which
        // truncates to 15dp.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * sp转成px
     */
    public static int sp2px(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // The sp conversion uses scaledDensity, so a larger system font size yields more pixels
        // for the same sp.
        return (int) (spValue * scaledDensity + 0.5f);
    }

    /**
     * px转成sp
     */
    public static int px2sp(Context context, float pxValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scaledDensity + 0.5f);
    }
}

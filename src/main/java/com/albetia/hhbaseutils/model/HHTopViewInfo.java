/*
 * Public mutable style fields with defaults: an 18 sp black title, a text back button and a light
 * grey line.
 */
package com.albetia.hhbaseutils.model;

import android.graphics.Color;

/**
 * 页面顶部标题栏的样式，全部页面共用
 */
public class HHTopViewInfo {
    /**
     * 标题文字大小（sp）
     */
    public int titleSize = 18;
    public int titleTextColor = Color.BLACK;
    /**
     * 返回按钮左边的图片资源id，0时显示文字“返回”
     */
    public int backLeftDrawable = 0;
    /**
     * 标题栏下方分割线的颜色
     */
    public int topLineColor = Color.LTGRAY;
}

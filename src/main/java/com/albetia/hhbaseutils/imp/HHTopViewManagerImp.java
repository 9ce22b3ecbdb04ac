package com.albetia.hhbaseutils.imp;

import android.view.View;

/**
 * 页面顶部标题栏的管理
 */
public interface HHTopViewManagerImp {
    /**
     * 标题栏的整个布局
     */
    View getTopView();

    /**
     * 设置页面标题
     */
    void setPageTitle(CharSequence title);
}

/*
 * Places a title bar manager's view full width across the top of the given layout and keeps the
 * manager for later access. The static mTopViewInfo is read by HHDefaultTopViewManager only in its
 * constructor, so app-wide style changes must be made before bars are built.
 */
package com.albetia.hhbaseutils.manager;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHTopViewInfo;

/**
 * 页面标题栏的管理：把可用的标题栏放到页面顶部的布局中
 */
public class HHUiTopManager {
    /**
     * 全部页面共用的标题栏样式，可在Application中修改
     */
    public static HHTopViewInfo mTopViewInfo = new HHTopViewInfo();

    private final HHTopViewManagerImp mAvalibleManager;

    public HHUiTopManager(HHTopViewManagerImp manager, LinearLayout topLayout) {
        mAvalibleManager = manager;
        topLayout.addView(manager.getTopView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 当前使用的标题栏
     */
    public HHTopViewManagerImp getAvalibleManager() {
        return mAvalibleManager;
    }
}

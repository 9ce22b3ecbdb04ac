/*
 * Uses the default title bar unchanged; its back button finishes the Activity passed in.
 */
package com.albetia.hhbaseutils.manager;

import android.app.Activity;

/**
 * Fragment页面的默认标题栏，与Activity的相同，返回关闭Fragment所在的Activity
 */
public class HHFragDefaulTopManager extends HHDefaultTopViewManager {

    public HHFragDefaulTopManager(Activity activity) {
        super(activity);
    }
}

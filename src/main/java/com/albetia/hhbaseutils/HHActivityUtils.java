/*
 * Keeps one list of Activity objects for the whole process. Callers add an activity and later
 * remove it, and the list holds each one at most once, in the order it was added.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity
 */
public class HHActivityUtils {
    private static HHActivityUtils mInstance;
    private final List<Activity> mActivityList = new ArrayList<>();

    private HHActivityUtils() {
    }

    /**
     * Creates the single instance on first call. The method is synchronized so two threads cannot
     * each create one.
     */
    public static synchronized HHActivityUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HHActivityUtils();
        }
        return mInstance;
    }

    /**
     * 记录一个Activity
     */
    public void addActivity(Activity activity) {
        // The contains check keeps duplicates out, so a single removeActivity call fully drops an
        // activity.
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    /**
     * 移除一个Activity
     */
    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }
}

/*
 * Finds a view by id under a parent and returns it typed by the caller's assignment, so no cast is
 * written.
 */
package com.albetia.hhbaseutils;

import android.view.View;

/**
 * 控件查找的工具类
 */
public class HHViewHelper {

    /**
     * 在parent中查找id对应的控件，返回值按接收的类型转换
     */
    public static <T extends View> T getViewByID(View parent, int id) {
        return parent.findViewById(id);
    }
}

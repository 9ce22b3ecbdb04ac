/*
 * Root activity type for every page; getPageContext hands out the activity itself as the page's
 * Context.
 */
package com.albetia.hhbaseutils.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 全部页面的根类
 */
public abstract class HHActivity extends AppCompatActivity {

    /**
     * 页面的Context
     */
    public Context getPageContext() {
        return this;
    }
}

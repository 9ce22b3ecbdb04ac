/*
 * Clears Glide's memory and disk caches through one lazily created shared instance.
 */
package com.zenvirix.miaolaimiaowang.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;

/**
 * Glide图片缓存清理
 */
public class GlideCacheUtil {
    private static GlideCacheUtil cacheUtil;

    public static GlideCacheUtil getInstance() {
        if (cacheUtil == null) {
            cacheUtil = new GlideCacheUtil();
        }
        return cacheUtil;
    }

    /**
     * 清除内存缓存（须在主线程）和磁盘缓存（须在子线程）
     */
    public void clearImageAllCache(Context context) {
        // The application context is used, so the background thread keeps no reference to the
        // caller's activity.
        final Context appContext = context.getApplicationContext();
        // Memory is cleared only when called on the main thread; from any other thread this step
        // is skipped and only the disk cache is cleared.
        if (Util.isOnMainThread()) {
            Glide.get(appContext).clearMemory();
        }
        // A new thread on each call, so the disk clearing may still be running after this method
        // returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
    }
}

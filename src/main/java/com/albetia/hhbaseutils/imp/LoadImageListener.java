package com.albetia.hhbaseutils.imp;

import android.graphics.Bitmap;

/**
 * 图片加载的回调
 */
public interface LoadImageListener {
    /**
     * 图片加载完成，失败时bitmap为null
     */
    void onGetBitmap(Bitmap bitmap);

    /**
     * 加载到的图片的宽高
     */
    void onSizeChangedListener(int width, int height);
}

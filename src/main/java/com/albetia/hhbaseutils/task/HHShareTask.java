/*
 * Base for share jobs run as a Runnable. It holds the share model and an optional Handler and
 * reports failure through sendFailed. getShareBitmap gives subclasses either the thumbnail or the
 * image downloaded from imageUrl.
 */
package com.albetia.hhbaseutils.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.model.HHShareModel;

import java.io.InputStream;
import java.net.URL;

/**
 * 分享任务的基类，在子线程准备分享内容（如下载图片）后交给各平台的SDK。
 * 无法发起分享时向handler发送MSG_WHAT_SEND_FAILED。
 */
public abstract class HHShareTask implements Runnable {
    /**
     * 发起分享失败
     */
    public static final int MSG_WHAT_SEND_FAILED = 2001;

    private final HHShareModel mShareModel;
    private final Handler mHandler;

    /**
     * Package-private, so subclasses live in this package.
     */
    HHShareTask(HHShareModel shareModel, Handler handler) {
        mShareModel = shareModel;
        mHandler = handler;
    }

    HHShareModel getShareModel() {
        return mShareModel;
    }

    /**
     * 通知发起分享失败，handler为null时不通知
     */
    void sendFailed() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_WHAT_SEND_FAILED);
        }
    }

    /**
     * 分享的图片：有缩略图时用缩略图，否则下载imageUrl，都没有时为null
     */
    Bitmap getShareBitmap() {
        if (mShareModel.getThumpBitmap() != null) {
            return mShareModel.getThumpBitmap();
        }
        if (TextUtils.isEmpty(mShareModel.getImageUrl())) {
            return null;
        }
        // Blocking network read on the calling thread, so call it from the thread running the
        // task, not the main thread. Any exception, including a bad URL, yields null, and
        // decodeStream returns null for undecodable data.
        try (InputStream in = new URL(mShareModel.getImageUrl()).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            HHLog.e(getClass().getSimpleName(), "load share image failed: " + e);
            return null;
        }
    }
}

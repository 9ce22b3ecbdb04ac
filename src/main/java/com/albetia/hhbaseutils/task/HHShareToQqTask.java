/*
 * Builds the QQ share Bundle from the model and hands it to Tencent.shareToQQ on the Activity's UI
 * thread, with mListener receiving the SDK callbacks. If the listener's Activity is gone or
 * finishing, it reports failure instead. A network image URL is preferred; otherwise the thumbnail
 * is written to a cache file and its path is passed.
 */
package com.albetia.hhbaseutils.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.imp.HHShareQQImp;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 分享给QQ好友（图文），结果回调给HHShareQQImp
 */
public class HHShareToQqTask extends HHShareTask {
    private final String mAppName;
    private final Tencent mTencent;
    private final HHShareQQImp mListener;

    /**
     * @param appName 分享时显示的应用名
     * @param handler 发起失败时通知，可为null
     */
    public HHShareToQqTask(HHShareModel shareModel, String appName, Tencent tencent, HHShareQQImp listener, Handler handler) {
        super(shareModel, handler);
        mAppName = appName;
        mTencent = tencent;
        mListener = listener;
    }

    @Override
    public void run() {
        final Activity activity = mListener.getActivity();
        // sendFailed posts nothing when the handler is null, so the caller then gets no signal.
        if (activity == null || activity.isFinishing()) {
            sendFailed();
            return;
        }
        HHShareModel model = getShareModel();
        // 参数名与QQ SDK的QQShare常量相同
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", model.getTitle());
        params.putString("summary", model.getDescription());
        params.putString("targetUrl", model.getLinkUrl());
        params.putString("appName", mAppName);
        if (!TextUtils.isEmpty(model.getImageUrl())) {
            params.putString("imageUrl", model.getImageUrl());
        } else if (model.getThumpBitmap() != null) {
            String localPath = saveBitmap(activity, model.getThumpBitmap());
            // If saving fails, the share goes ahead without an image.
            if (localPath != null) {
                params.putString("imageLocalUrl", localPath);
            }
        }
        // QQ SDK需在主线程调用
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(activity, params, mListener);
            }
        });
    }

    /**
     * 把缩略图保存到缓存目录，返回文件路径，失败时为null
     */
    static String saveBitmap(Activity activity, Bitmap bitmap) {
        // Uses the external cache directory when available, else the internal cache. The
        // millisecond timestamp in the name gives each share its own file.
        File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
                : activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Saves as JPEG at quality 90; open or write errors are caught and return null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            HHLog.e(HHShareToQqTask.class.getSimpleName(), "save share image failed: " + e);
            return null;
        }
    }
}

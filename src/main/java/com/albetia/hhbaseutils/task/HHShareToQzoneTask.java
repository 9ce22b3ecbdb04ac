/*
 * Builds a Qzone share request from the share model and hands it to the QQ SDK, which reports the
 * result to the listener. run gets the activity from the listener, packs the title, summary, link,
 * app name and at most one image into a Bundle, and posts the shareToQzone call to the activity's
 * UI thread, so run itself may execute on another thread. A missing or finishing activity ends the
 * task through sendFailed without contacting the SDK.
 */
package com.albetia.hhbaseutils.task;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.albetia.hhbaseutils.imp.HHShareQQImp;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享到QQ空间（图文），结果回调给HHShareQQImp
 */
public class HHShareToQzoneTask extends HHShareTask {
    private final String mAppName;
    private final Tencent mTencent;
    private final HHShareQQImp mListener;

    /**
     * @param appName 分享时显示的应用名
     * @param handler 发起失败时通知，可为null
     */
    public HHShareToQzoneTask(HHShareModel shareModel, String appName, Tencent tencent, HHShareQQImp listener, Handler handler) {
        super(shareModel, handler);
        mAppName = appName;
        mTencent = tencent;
        mListener = listener;
    }

    @Override
    public void run() {
        // The activity is read from the listener at run time rather than stored, so the listener
        // must still hold its page when the task runs.
        final Activity activity = mListener.getActivity();
        if (activity == null || activity.isFinishing()) {
            sendFailed();
            return;
        }
        HHShareModel model = getShareModel();
        // 参数名与QQ SDK的QzoneShare常量相同
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", model.getTitle());
        params.putString("summary", model.getDescription());
        params.putString("targetUrl", model.getLinkUrl());
        params.putString("appName", mAppName);
        // A remote image URL wins; otherwise the thumbnail bitmap is written to a local file by
        // HHShareToQqTask.saveBitmap. If both are absent, or saving returns null, the list stays
        // empty and the share goes out without an image.
        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(model.getImageUrl())) {
            images.add(model.getImageUrl());
        } else if (model.getThumpBitmap() != null) {
            String localPath = HHShareToQqTask.saveBitmap(activity, model.getThumpBitmap());
            if (localPath != null) {
                images.add(localPath);
            }
        }
        params.putStringArrayList("imageUrl", images);
        // activity and params are final so the Runnable can capture them for the UI-thread call.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQzone(activity, params, mListener);
            }
        });
    }
}

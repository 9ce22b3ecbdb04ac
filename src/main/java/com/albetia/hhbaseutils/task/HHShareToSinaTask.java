/*
 * Shares the model to Weibo as one message whose text joins the title, description and link, plus
 * an image when the base task supplies a bitmap. run builds the WeiboMultiMessage on the calling
 * thread and then posts registerApp followed by shareMessage to the activity's UI thread. The
 * activity and WbShareHandler are fixed at construction, so the task must run while that activity
 * is alive; a finishing activity is reported through sendFailed and nothing is sent.
 */
package com.albetia.hhbaseutils.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.albetia.hhbaseutils.model.HHShareModel;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * 分享到新浪微博：文字为标题、描述和链接，有图片时附带图片
 */
public class HHShareToSinaTask extends HHShareTask {
    private final WbShareHandler mShareHandler;
    private final Activity mActivity;

    /**
     * @param appKey       微博的appkey，微博SDK在应用中注册时已使用，这里不再需要
     * @param shareHandler 微博分享的处理者
     * @param handler      发起失败时通知，可为null
     */
    public HHShareToSinaTask(HHShareModel shareModel, String appKey, WbShareHandler shareHandler, Activity activity, Handler handler) {
        super(shareModel, handler);
        mShareHandler = shareHandler;
        mActivity = activity;
    }

    @Override
    public void run() {
        if (mActivity.isFinishing()) {
            sendFailed();
            return;
        }
        HHShareModel model = getShareModel();
        final WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // Null or empty parts are skipped, and a single space goes only between kept parts: title
        // "A", empty description and link "u" give "A u"; all three empty give an empty text.
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{model.getTitle(), model.getDescription(), model.getLinkUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? " " : "").append(part);
            }
        }
        textObject.text = text.toString();
        message.textObject = textObject;
        Bitmap bitmap = getShareBitmap();
        if (bitmap != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            message.imageObject = imageObject;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // registerApp runs right before every share, in the same UI-thread Runnable, so
                // registration always precedes shareMessage.
                mShareHandler.registerApp();
                mShareHandler.shareMessage(message, false);
            }
        });
    }
}

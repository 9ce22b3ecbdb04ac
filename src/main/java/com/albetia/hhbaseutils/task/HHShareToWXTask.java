/*
 * Builds a WeChat share request and sends it through IWXAPI, either to a single chat or to the
 * timeline. run chooses the media object, fills the title and description, attaches a thumbnail
 * when a bitmap exists, and calls sendReq on the calling thread. Only a false return from sendReq
 * is reported through sendFailed; the share outcome itself arrives later, outside this task.
 */
package com.albetia.hhbaseutils.task;

import android.graphics.Bitmap;
import android.os.Handler;

import com.albetia.hhbaseutils.model.HHShareModel;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 分享到微信好友或朋友圈。分享结果由微信回调WXEntryActivity。
 * wxShareType为1且有缩略图时分享图片，否则分享网页。
 */
public class HHShareToWXTask extends HHShareTask {
    /**
     * 微信要求缩略图不超过32K，这里缩到边长150
     */
    private static final int THUMB_SIZE = 150;

    private final boolean mTimeline;
    private final IWXAPI mWXApi;

    /**
     * @param timeline true分享到朋友圈，false分享给微信好友
     * @param handler  发起失败时通知，可为null
     */
    public HHShareToWXTask(HHShareModel shareModel, boolean timeline, IWXAPI wxApi, Handler handler) {
        super(shareModel, handler);
        mTimeline = timeline;
        mWXApi = wxApi;
    }

    @Override
    public void run() {
        HHShareModel model = getShareModel();
        Bitmap bitmap = getShareBitmap();
        WXMediaMessage message = new WXMediaMessage();
        // An image share needs both wxShareType 1 and a bitmap; any other combination falls back
        // to a web page pointing at the model's link URL.
        if (model.getWxShareType() == 1 && bitmap != null) {
            message.mediaObject = new WXImageObject(bitmap);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = model.getLinkUrl();
            message.mediaObject = webpage;
        }
        message.title = model.getTitle();
        message.description = model.getDescription();
        if (bitmap != null) {
            // The thumbnail is always a fixed 150 by 150 copy whatever the bitmap's aspect ratio,
            // and it is attached to web page shares as well as image shares.
            message.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "share" followed by the current time in milliseconds.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = mTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!mWXApi.sendReq(req)) {
            sendFailed();
        }
    }
}

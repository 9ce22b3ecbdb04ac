/*
 * Receives WeChat's callback intent, turns a send-message response into one of the three local
 * broadcast actions that HHShareActivity listens for, and then closes. The WeChat API is built
 * from the weixin id in share.json on each create, and onNewIntent passes later intents to that
 * same API.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHStreamUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信回调页的基类：把微信分享的结果以本地广播action_share_success/failed/cancel发出后关闭。
 * 应用的“包名.wxapi.WXEntryActivity”可继承此类，微信appid读自assets/share.json的weixin。
 */
public class HHWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String tag = HHWXEntryActivity.class.getName();
    private IWXAPI mWXApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = "";
        try {
            // A missing file or bad JSON is only logged, and the API is still created with the
            // initial appId.
            appId = new JSONObject(HHStreamUtils.convertStreamToString(getAssets().open("share.json"))).optString("weixin");
        } catch (Exception e) {
            HHLog.e(tag, "read share.json failed: " + e);
        }
        mWXApi = WXAPIFactory.createWXAPI(this, appId, false);
        // handleIntent returns false when the intent is not one this handler can process, so the
        // page closes at once.
        if (!mWXApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent);
        mWXApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendMessageToWX.Resp) {
            String action;
            // ERR_OK maps to success, ERR_USER_CANCEL to cancel, and every other code to failed.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    action = "action_share_success";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    action = "action_share_cancel";
                    break;
                default:
                    action = "action_share_failed";
                    break;
            }
            // LocalBroadcastManager has one instance per process, so sending through the
            // application context reaches the receiver HHShareActivity registered.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(action));
        }
        // finish runs for every response type; responses that are not shares close the page
        // without any broadcast.
        finish();
    }
}

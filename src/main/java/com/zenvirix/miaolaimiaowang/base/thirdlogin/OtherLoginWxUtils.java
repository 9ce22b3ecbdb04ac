/*
 * Starts WeChat authorization through the WeChat SDK and waits for the result as a local
 * broadcast, not an activity result. wxLogin saves the activity and listener, shows a progress
 * dialog, and lazily registers the SDK and a receiver for the success action. The receiver takes
 * the OtherLoginModel from the "para" extra and passes it to loginSuccess. onDestory unregisters
 * the receiver so the next wxLogin registers it again.
 */
package com.zenvirix.miaolaimiaowang.base.thirdlogin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.HHTipUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.thirdlogin.inter.OtherLoginListener;
import com.zenvirix.miaolaimiaowang.base.thirdlogin.model.OtherLoginModel;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class OtherLoginWxUtils {

    private static OtherLoginWxUtils utils;
    private IWXAPI wxapi;
    private Activity mActivity;
    /**
     * Exists only while registered; manager doubles as the flag showing that registration is in
     * place.
     */
    private MyLocationBroadcastReceiver receiver;
    private LocalBroadcastManager manager;
    private OtherLoginModel mOtherLoginModel = new OtherLoginModel();
    private OtherLoginListener mOtherLoginListener;

    public static OtherLoginWxUtils getInstence() {
        if (utils == null) {
            synchronized (OtherLoginWxUtils.class) {
                if (utils == null) {
                    utils = new OtherLoginWxUtils();
                }
            }
        }
        return utils;
    }

    /**
     * 微信登录
     */
    public void wxLogin(Activity mActivity, OtherLoginListener mOtherLoginListener) {
        this.mActivity = mActivity;
        this.mOtherLoginListener = mOtherLoginListener;
        // Shown before the install check; if WeChat is missing it is dismissed again below.
        HHTipUtils.getInstance().showProgressDialog(mActivity, this.mActivity.getString(R.string.loginning), false);
        // Created and registered with WeChat once, on the first login.
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(this.mActivity, "YOUR_WX_APP_ID", false);
            wxapi.registerApp("YOUR_WX_APP_ID");
        }
        if (manager == null) {
            IntentFilter filter = new IntentFilter();
            // Must match the action checked in onReceive and sent by whatever code finishes WeChat
            // authorization.
            filter.addAction("com.zenvirix.miaolaimiaowang_login_wx_chat_success");
            manager = LocalBroadcastManager.getInstance(mActivity);
            receiver = new MyLocationBroadcastReceiver();
            manager.registerReceiver(receiver, filter);
        }
        // Without the WeChat app, a toast is shown and the listener gets no callback.
        if (!wxapi.isWXAppInstalled()) {
            HHTipUtils.getInstance().dismissProgressDialog();
            HHTipUtils.getInstance().showToast(mActivity, R.string.install_wechat_please);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the user's profile; WeChat returns the state string unchanged
        // with its response.
        req.scope = "snsapi_userinfo";
        req.state = "clothing_wechat_sdk";
        wxapi.sendReq(req);
    }

    /**
     * Safe to call repeatedly: the null check skips unregistering once it is done.
     */
    public void onDestory() {
        if (manager != null) {
            manager.unregisterReceiver(receiver);
            manager = null;
            receiver = null;
        }
    }

    private class MyLocationBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zenvirix.miaolaimiaowang_login_wx_chat_success".equals(intent.getAction())) {
                // A broadcast without the "para" extra is ignored and the listener is never
                // called.
                if (intent.getSerializableExtra("para") != null) {
                    // Replaces the shared model with the one delivered in the broadcast.
                    mOtherLoginModel = (OtherLoginModel) intent.getSerializableExtra("para");
                    mOtherLoginListener.loginSuccess(mOtherLoginModel);
                }
            }
        }
    }
}

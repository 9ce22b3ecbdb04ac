/*
 * Keeps one shared instance that builds a WeChat pay request from a WxPayModel. It creates a
 * WeChat API object with the application context for each payment and registers the order's appid.
 * If WeChat is missing it shows a toast; otherwise it sends the request.
 */
package com.zenvirix.miaolaimiaowang.base.account.utils;

import android.content.Context;

import com.albetia.hhbaseutils.HHTipUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.account.model.WxPayModel;

/**
 * 微信支付：把服务器下单返回的参数交给微信，支付结果由WXPayEntryActivity以本地广播发回
 */
public class WXPayTools {
    /**
     * Created on first use; it keeps no context, so the argument of getInstance goes unused.
     */
    private static WXPayTools payTools;

    private WXPayTools() {
    }

    public static WXPayTools getInstance(Context context) {
        if (payTools == null) {
            payTools = new WXPayTools();
        }
        return payTools;
    }

    /**
     * 每次支付按本次的context取微信接口（不留住旧的context）
     */
    public void pay(Context context, WxPayModel model) {
        // The application context, so the API object does not tie itself to the calling Activity.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
        api.registerApp(model.getAppid());
        // If WeChat is not installed, the user gets a toast and no request is sent.
        if (!api.isWXAppInstalled()) {
            HHTipUtils.getInstance().showToast(context, R.string.install_wechat_please);
            return;
        }
        // Each request field is copied one-to-one from the server's order response.
        PayReq req = new PayReq();
        req.appId = model.getAppid();
        req.partnerId = model.getPartnerid();
        req.prepayId = model.getPrepayid();
        req.nonceStr = model.getNoncestr();
        req.timeStamp = model.getTimestamp();
        req.packageValue = model.getPackageValue();
        req.sign = model.getSign();
        // sendReq returns as soon as the request is handed over; the payment result comes back
        // later.
        api.sendReq(req);
    }
}

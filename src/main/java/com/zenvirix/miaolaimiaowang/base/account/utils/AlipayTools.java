/*
 * Runs Alipay's PayTask on a new thread and posts its raw result string to the caller's Handler.
 * isSuccess parses that string later to check the status.
 */
package com.zenvirix.miaolaimiaowang.base.account.utils;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：在子线程把订单信息交给支付宝，结果字符串以what为10000的消息交回handler
 */
public class AlipayTools {
    /**
     * BasePayActivity按这个what读取支付结果
     */
    private static final int MSG_WHAT_ALIPAY_RESULT = 10000;

    /**
     * @param orderInfo 服务器签好名的订单信息
     */
    public static void pay(final Activity activity, final Handler handler, final String orderInfo) {
        // PayTask.pay waits for the payment to finish, so it runs off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                // The result is posted as the message's obj, so it is read on the Handler's
                // thread.
                handler.sendMessage(handler.obtainMessage(MSG_WHAT_ALIPAY_RESULT, result));
            }
        }).start();
    }

    /**
     * 结果形如 resultStatus={9000};memo={...};result={...}，9000为支付成功
     */
    public static boolean isSuccess(String result) {
        if (result == null) {
            return false;
        }
        // Example: "resultStatus={9000};memo={};result={...}" yields the item
        // "resultStatus={9000}", whose remainder "{9000}" gives true. The first resultStatus item
        // decides, and a string without one gives false.
        for (String item : result.split(";")) {
            if (item.startsWith("resultStatus=")) {
                return "{9000}".equals(item.substring("resultStatus=".length()));
            }
        }
        return false;
    }
}

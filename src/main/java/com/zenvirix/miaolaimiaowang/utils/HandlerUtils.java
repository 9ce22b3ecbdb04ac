/*
 * Packs an API result into a Message on the given Handler, so it is handled on that Handler's
 * thread. sendHandlerErrorMsg is sendHandlerMessage with what fixed at 100. getHandlerMsg reads
 * the msg field of the reply through JsonParse, which gives the text callers usually put in obj.
 */
package com.zenvirix.miaolaimiaowang.utils;

import android.os.Handler;
import android.os.Message;

import com.zenvirix.miaolaimiaowang.data.JsonParse;

/**
 * Handler消息工具：工作线程把接口结果交回主线程的processHandlerMsg。
 * <p>
 * 约定：成功消息的what由调用者定义，arg1为返回码（或调用者的整数），obj为提示文字或数据；
 * 失败消息的what固定为100，arg1为返回码（-1表示没有拿到服务器的回复，即网络错误），obj为服务器的msg。
 * 所以调用者自己的what不能用100。
 */
public class HandlerUtils {
    /**
     * 失败消息的what
     */
    private static final int MSG_WHAT_ERROR = 100;

    /**
     * 发送消息
     *
     * @param what 消息类型
     * @param arg1 返回码或调用者的整数
     * @param obj  提示文字或数据
     */
    public static void sendHandlerMessage(Handler handler, int what, int arg1, Object obj) {
        // obtainMessage takes a Message from the shared pool; arg2 is always 0 here, so receivers
        // read only what, arg1 and obj.
        Message message = handler.obtainMessage(what, arg1, 0, obj);
        handler.sendMessage(message);
    }

    /**
     * 发送失败消息：what为100
     *
     * @param code 返回码，-1表示网络错误
     * @param msg  服务器返回的msg
     */
    public static void sendHandlerErrorMsg(Handler handler, int code, String msg) {
        sendHandlerMessage(handler, MSG_WHAT_ERROR, code, msg);
    }

    /**
     * 取接口返回的msg字段，没有回复或解析失败时为空字符串
     */
    public static String getHandlerMsg(String json) {
        return JsonParse.getParamInfo(json, "msg");
    }
}

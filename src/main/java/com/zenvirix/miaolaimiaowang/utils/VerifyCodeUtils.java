/*
 * Requests a verification code from the server, either by phone number or by the saved user id,
 * and reports the result on the UI. Each request shows a progress dialog, calls LoginDataManager
 * on a new thread and turns the parsed response into a Message for the static handler. The handler
 * dismisses the dialog, shows a toast and, on success, starts the countdown on the button. Because
 * the handler reads the context and TextView from static fields, the public methods set them
 * before starting a request, and a later call replaces them for any response still pending.
 */
package com.zenvirix.miaolaimiaowang.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.LoginDataManager;

/**
 * 获取验证码工具类
 */
public class VerifyCodeUtils {
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * first loads this class, and handleMessage runs there. The dialog is dismissed before the
     * switch, so it closes on both outcomes.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HHTipUtils.getInstance().dismissProgressDialog();
            switch (msg.what) {
                case GET_CODE_SUCCESS:
                    HHTipUtils.getInstance().showToast(mContext, (String) msg.obj);
                    mTextView.setEnabled(true);
                    // arg1 is the 120 set by the worker thread, passed on as the timer length.
                    ShowTimerUtils.getInstence().showTimer(mTextView, msg.arg1, mContext);
                    break;
                case GET_CODE_ERROR:
                    // 验证码获取失败
                    if (msg.arg1 != -1) {
                        HHTipUtils.getInstance().showToast(mContext, (String) msg.obj);
                    } else {
                        HHTipUtils.getInstance().showToast(mContext, R.string.hh_net_error);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private static final int GET_CODE_SUCCESS = 0;
    private static final int GET_CODE_ERROR = 1;
    private static Context mContext;
    private static TextView mTextView;

    /**
     * @param context
     * @param phone     手机号码
     * @param tag
     */
    private static void getVerifiCode(Context context, final String phone, final String tag) {
        // Validation runs before the dialog is shown, so an empty number or one shorter than 11
        // characters only shows a toast and sends no request; longer numbers are not rejected
        // here.
        if (TextUtils.isEmpty(phone)) {
            HHTipUtils.getInstance().showToast(context, R.string.input_phone_number);
            return;
        }
        if (phone.length() < 11) {
            HHTipUtils.getInstance().showToast(context, R.string.input_true_phone_number);
            return;
        }
        HHTipUtils.getInstance().showProgressDialog(context, R.string.hh_loading, false);
        new Thread() {
            @Override
            public void run() {
                String jsonData = LoginDataManager.getPhoneCode(phone, tag);

                int responceCode = JsonParse.getResponceCode(jsonData);
                String msg = HandlerUtils.getHandlerMsg(jsonData);
                Message message = new Message();
                // Only response code 100 counts as success; any other code takes the error branch
                // and is kept in arg1.
                if (100 == responceCode) {
                    message.what = GET_CODE_SUCCESS;
                    // 获取验证码成功，更改获取验证码按钮状态
                    message.arg1 = 120;// 时间
                } else {
                    message.what = GET_CODE_ERROR;
                    message.arg1 = responceCode;// 错误码
                }
                message.obj = msg;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 根据用户ID获取验证码
     *
     * @param context
     * @param module
     * @param textView
     */
    public static void getVerifyCodeByUserId(Context context, final String module, TextView textView) {
        mContext = context;
        mTextView = textView;
        // The id is read on the calling thread; with no saved id it is "0", and the request is
        // still sent.
        final String userId = UserInfoUtils.getUserID(context);
        HHTipUtils.getInstance().showProgressDialog(context, R.string.hh_loading, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonData = LoginDataManager.getVerifyCodeByUserId(userId, module);
                int responceCode = JsonParse.getResponceCode(jsonData);
                String msg = HandlerUtils.getHandlerMsg(jsonData);
                Message message = new Message();
                if (100 == responceCode) {
                    message.what = GET_CODE_SUCCESS;
                    // 获取验证码成功，更改获取验证码按钮状态
                    message.arg1 = 120;// 时间
                } else {
                    message.what = GET_CODE_ERROR;
                    message.arg1 = responceCode;// 错误码
                }
                message.obj = msg;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Sets the shared fields first because the handler reads them when the response arrives; they
     * are replaced even if validation then fails.
     */
    public static void getVerifiCode(Context context, final String phone, final String tag, TextView textView) {
        mContext = context;
        mTextView = textView;
        getVerifiCode(context, phone, tag);

    }

}

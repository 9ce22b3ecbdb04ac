/*
 * Shared string constants for third-party login and payment: a success key for the WX chat login,
 * app identifiers and a secret for the WX and QQ logins, and three payment state keys for failed,
 * cancelled and successful payments.
 */
package com.zenvirix.miaolaimiaowang.base.thirdlogin.constant;

public class OtherLoginConstants {
    public final static String LOGIN_WX_CHAT_SUCCESS = "com.zenvirix.miaolaimiaowang_login_wx_chat_success";

    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_SECRET = "YOUR_WX_SECRET";
    public static final String QQ_APPID = "YOUR_QQ_APPID";
    /**
     * 支付为取消或者其他报错状态
     */
    public static final String PAY_STATE_FAILED = "meet_pay_state_failed";
    /**
     * 支付取消状态
     */
    public static final String PAY_STATE_CANCEL = "meet_pay_state_cancel";
    /**
     * 支付成功状态
     */
    public static final String PAY_STATE_SUCCESS = "meet_pay_state_success";
}

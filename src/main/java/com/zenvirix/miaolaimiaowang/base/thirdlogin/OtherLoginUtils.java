/*
 * Single entry point for third-party login. It records the chosen LoginType and forwards the call
 * to the QQ or WeChat helper. Later onActivityResult and onDestory calls go to whichever helper
 * the most recent thirdLogin chose.
 */
package com.zenvirix.miaolaimiaowang.base.thirdlogin;

import android.app.Activity;
import android.content.Intent;

import com.zenvirix.miaolaimiaowang.base.thirdlogin.inter.OtherLoginListener;

public class OtherLoginUtils {

    private static OtherLoginUtils utils;
    /**
     * 登录方式
     **/
    public enum LoginType {
        QQ, WX_CHAT;
    }

    /**
     * Null until thirdLogin runs; onDestory then does nothing.
     */
    private LoginType mloginType;

    /**
     * Lazily creates the shared instance under a class lock.
     */
    public static OtherLoginUtils getInstence() {
        if (utils == null) {
            synchronized (OtherLoginUtils.class) {
                if (utils == null) {
                    utils = new OtherLoginUtils();
                }
            }
        }
        return utils;
    }

    public void thirdLogin(Activity activity, LoginType loginType, OtherLoginListener mOtherLoginListener) {
        this.mloginType = loginType;
        // A null loginType would throw here, since switch on an enum dereferences it.
        switch (mloginType) {
            case QQ:
                OtherLoginQqUtils.getInstence().qqLogin(activity, mOtherLoginListener);
                break;
            case WX_CHAT:
                OtherLoginWxUtils.getInstence().wxLogin(activity, mOtherLoginListener);
                break;
            default:
                break;
        }
    }


    /**
     * Only QQ needs the activity result; the WeChat result arrives by broadcast, so it is not
     * forwarded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mloginType == LoginType.QQ) {
            OtherLoginQqUtils.getInstence().handleAuthorizeResultData(requestCode, resultCode, data);
        }
    }


    public void onDestory() {
        if (mloginType == null) {
            return;
        }
        switch (mloginType) {
            case QQ:
                OtherLoginQqUtils.getInstence().onDestory();
                break;
            case WX_CHAT:
                OtherLoginWxUtils.getInstence().onDestory();
                break;

            default:
                break;
        }
    }
}

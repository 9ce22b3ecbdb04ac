/*
 * Checks whether the WeChat or QQ clients are installed by asking HHAppUtils.isAppInstall about
 * fixed package names. QQ counts as present when either of its two packages is found.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

/**
 * 第三方客户端的判断
 */
public class HHThirdPartyUtils {

    /**
     * 是否安装了微信
     */
    public static boolean checkWeChatInstalled(Context context) {
        return HHAppUtils.isAppInstall(context, "com.tencent.mm");
    }

    /**
     * 是否安装了QQ（手机QQ或QQ轻聊版）
     */
    public static boolean checkQQInstalled(Context context) {
        return HHAppUtils.isAppInstall(context, "com.tencent.mobileqq")
                || HHAppUtils.isAppInstall(context, "com.tencent.qqlite");
    }
}

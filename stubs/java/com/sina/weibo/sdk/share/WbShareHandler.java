/*
 * Stand-in for the Weibo SDK's share handler (a share service): the Weibo client is reported not
 * installed, and a share sent anyway goes nowhere (the SDK would answer through a WbShareCallback,
 * which this app does not use).
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }

    public boolean isWbAppInstalled() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }
}

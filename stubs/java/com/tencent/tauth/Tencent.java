/*
 * Stand-in for the QQ SDK (sign-in and share services). The QQ client is not installed and no QQ
 * screen ever opens: a sign-in ends with the user cancelling and a share with "QQ not installed"
 * (IUiListener.onCancel / onError, on the main looper); a result handed back through
 * onActivityResultData carries no QQ answer, so it reports a cancel. Only a test's own call may
 * set signedIn: then a sign-in answers signed in with that account (its openid and access token;
 * com.tencent.connect.UserInfo answers its nickname and head image).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** A QQ account that a test signs in with. */
    public static final class Account {
        public final String openId;
        public final String accessToken;
        public final String nickName;
        public final String headImage;

        public Account(String openId, String accessToken, String nickName, String headImage) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.nickName = nickName;
            this.headImage = headImage;
        }
    }

    /** Test hook: only a test's own code may set this; then a sign-in answers signed in with this account. */
    public static volatile Account signedIn;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Account account = signedIn;
        if (account == null) {
            new Handler(Looper.getMainLooper()).post(listener::onCancel);
            return 0;
        }
        // QQ's answer to a sign-in: the account's openid and access token, good for 90 days
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", account.openId);
            answer.put("access_token", account.accessToken);
            answer.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(answer));
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    private static void notInstalled(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(-1, "未安装QQ", "未安装QQ")));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        listener.onCancel();
        return true;
    }

    public void logout(Context context) {
        token.setAccessToken(null);
        token.setOpenId(null);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }
}

/*
 * Stand-in for the QQ SDK's user profile request (on the main looper). For the account that a test
 * signed in with (com.tencent.tauth.Tencent.signedIn), asked with its openid and access token, it
 * answers the nickname and head image; otherwise QQ's servers cannot be reached, so it reports an
 * error.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.Account account = Tencent.signedIn;
        if (account == null || !account.openId.equals(token.getOpenId()) || !account.accessToken.equals(token.getAccessToken())) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(-1, "QQ不可用", "QQ不可用")));
            return;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("ret", 0);
            info.put("nickname", account.nickName);
            info.put("figureurl_qq_1", account.headImage);
            info.put("figureurl_qq_2", account.headImage);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(info));
    }
}

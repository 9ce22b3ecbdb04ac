/*
 * Prepares the RongIM client: it registers the custom card message type and its display provider,
 * then connects with the saved token. The outcome is recorded in UserInfoUtils.RONG_ERROR, where
 * an empty value means the last connect succeeded. On success, the current user's chat profile is
 * set from saved user info.
 */
package com.zenvirix.miaolaimiaowang.ui.chat.rong;

import android.content.Context;
import android.text.TextUtils;

import com.zenvirix.miaolaimiaowang.ui.chat.rong.provider.BuyingMessageItemProvider;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.provider.CustomizeMessage;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 聊天服务
 */
public class ServiceUtils {

    /**
     * 注册聊天里的供求卡片消息及其显示，再用登录时保存的融云token连接聊天服务，
     * 连上后设置当前用户的昵称和头像；连接失败的原因保存在UserInfoUtils.RONG_ERROR
     */
    public static void startService(Context context) {
        // Registration runs before the token check, so card messages can be parsed and shown even
        // when no connection is attempted.
        RongIM.registerMessageType(CustomizeMessage.class);
        RongIM.registerMessageTemplate(new BuyingMessageItemProvider());
        // The callbacks hold only the application context, never the caller's.
        final Context appContext = context.getApplicationContext();
        String token = UserInfoUtils.getUserInfo(appContext, UserInfoUtils.USER_RONG_TOKEN);
        // Without a saved token, no connection is made and RONG_ERROR keeps its previous value.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                UserInfoUtils.saveUserInfo(appContext, UserInfoUtils.RONG_ERROR, "token_incorrect");
            }

            @Override
            public void onSuccess(String userId) {
                // Success clears any earlier error before the profile is set.
                UserInfoUtils.saveUserInfo(appContext, UserInfoUtils.RONG_ERROR, "");
                RongIM.getInstance().setCurrentUserInfo(UserInfoUtils.getRongUserInfo(appContext));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // String.valueOf stores the error code's text form.
                UserInfoUtils.saveUserInfo(appContext, UserInfoUtils.RONG_ERROR, String.valueOf(errorCode));
            }
        });
    }
}

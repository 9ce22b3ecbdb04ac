/*
 * Opens a private chat with the user named in a bundle and, when asked, sends a purchase or supply
 * card into it through the RongIM client. startChat first starts the conversation page with the
 * whole bundle, then builds the card and sends it as the current user.
 */
package com.zenvirix.miaolaimiaowang.ui.chat.rong;

import android.content.Context;
import android.os.Bundle;

import com.albetia.hhbaseutils.HHTipUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.provider.CustomizeMessage;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 融云聊天
 */
public class RongUtils {

    /**
     * 打开与对方的单聊
     *
     * @param bundle  targetId 对方用户id，targetName 会话标题，isAutoBuy 为"1"时自动把message发给对方，
     *                isShowBuyBtn 是否显示购买按钮；整个bundle交给会话页
     * @param message 供应、求购信息卡片，可为null
     */
    public static void startChat(final Context context, Bundle bundle, CustomizeMessage message) {
        String targetId = bundle.getString("targetId");
        // The full bundle also goes to the conversation page, so keys such as isShowBuyBtn reach
        // it unchanged.
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, targetId,
                bundle.getString("targetName"), bundle);
        // The card is sent only when one is given and isAutoBuy is exactly "1". Otherwise only the
        // chat opens.
        if (message != null && "1".equals(bundle.getString("isAutoBuy"))) {
            Message rongMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, message);
            // The sender is the locally saved user id.
            rongMessage.setSenderUserId(UserInfoUtils.getUserID(context));
            // The second argument is the push text shown for the message; no push data is
            // attached.
            RongIM.getInstance().sendMessage(rongMessage, context.getString(R.string.new_message_hint), null,
                    new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                        }

                        @Override
                        public void onSuccess(Message message) {
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            // Only a failed send is reported, with a toast on the caller's
                            // context. Attach and success need no action.
                            HHTipUtils.getInstance().showToast(context, R.string.rong_send_error);
                        }
                    });
        }
    }
}

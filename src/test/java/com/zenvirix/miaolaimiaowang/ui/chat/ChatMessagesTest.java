/*
 * Exercises the chat screens. The messages tab lists private conversations under the names and
 * portraits the app gives RongIM from the server, tapping a row opens a ConversationActivity, and
 * replies are stored through RongIM. The second test starts a chat from a nursery's home page and
 * checks that a clicked push notification broadcast opens the sender's chat. RongIM is reset
 * before each test so messages do not carry over between tests.
 */
package com.zenvirix.miaolaimiaowang.ui.chat;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/** The messages tab, the chat connection after login, private chats started from other pages and pushed notifications. */
public class ChatMessagesTest extends StandInTest {

    @Before
    public void resetChat() {
        RongIM.reset();
    }

    /**
     * The private conversation's messages with that user, in the order RongIM keeps them.
     */
    private static List<Message> chatWith(String userId) {
        return RongIM.getMessages(Conversation.ConversationType.PRIVATE, userId);
    }

    /** Types the text into the chat's box and sends it. */
    private static void reply(ConversationActivity chat, String text) {
        // Walks the chat layout by position: the content root's first child, then its second child
        // as the input bar. In that bar, the first child is the edit box and the second is the
        // send button. A change in that layout breaks these casts.
        ViewGroup bar = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        bar = (ViewGroup) bar.getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText(text);
        ((Button) bar.getChildAt(1)).performClick();
    }

    @Test
    public void theMessagesTabListsConversationsUnderTheServersNamesAndOpensThem() {
        loginAs("13800000002");
        MainActivity main = ChatScreens.messagesTab();
        // 登录后首页连接聊天，自己的名字交给聊天
        assertEquals("", UserInfoUtils.getUserInfo(main, UserInfoUtils.RONG_ERROR));
        // The logged-in user is id 2, and its server name is now in RongIM's user info cache.
        assertEquals("李四园林", RongUserInfoManager.getInstance().getUserInfo("2").getName());
        assertTrue(texts(main).containsAll(asList("消息", "暂无会话")));

        // An incoming message from user 1 creates a conversation row. The row shows the sender's
        // name with the unread count in brackets, plus the message text.
        RongIM.receiveMessage(Conversation.ConversationType.PRIVATE, "1", TextMessage.obtain("银杏还有货"));
        waitUntil(() -> texts(main).containsAll(asList("绿源苗圃 (1)", "银杏还有货")));
        // The portrait comes from the user's server data, set on the cached user info.
        assertEquals("https://img.standin.example/head/1.png",
                RongUserInfoManager.getInstance().getUserInfo("1").getPortraitUri().toString());

        ConversationActivity chat = ChatScreens.open(main, 0);
        assertEquals("绿源苗圃", chat.getTitle());
        assertTrue(texts(chat).contains("绿源苗圃: 银杏还有货"));
        reply(chat, "要二十棵");
        // The reply is the second message, after the received one, and its sender is the logged-in
        // user 2.
        assertEquals("2", chatWith("1").get(1).getSenderUserId());
        // The row now shows the last message, and the name no longer carries an unread count.
        waitUntil(() -> texts(main).containsAll(asList("绿源苗圃", "要二十棵")));
    }

    @Test
    public void aNurserysHomeStartsAPrivateChatAndAClickedNotificationOpensItsChat() {
        loginAs("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantIndexActivity.class)
                .putExtra("certification_user_id", "1");
        MerchantIndexActivity home = Robolectric.buildActivity(MerchantIndexActivity.class, intent).setup().get();
        waitUntil(() -> home.findViewById(R.id.tv_merchant_private_chat) != null);
        home.findViewById(R.id.tv_merchant_private_chat).performClick();
        // The chat is started only after the home page's request returns, so the test polls for
        // the started activity.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        ConversationActivity chat = next(home, ConversationActivity.class);
        assertEquals("绿源苗圃基地", chat.getTitle());
        assertEquals("1", chat.getIntent().getStringExtra("targetId"));

        // A clicked push notification for sender 3. After idling the looper, the application
        // starts a ConversationActivity for that sender.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_CLICKED)
                .putExtra("message", new PushNotificationMessage("3", "苗来苗往客服", "您好")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), opened.getComponent().getClassName());
        ConversationActivity service = Robolectric.buildActivity(ConversationActivity.class, opened).setup().get();
        assertEquals("苗来苗往客服", service.getTitle());
    }
}

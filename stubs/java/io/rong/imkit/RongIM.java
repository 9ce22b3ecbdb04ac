/*
 * Stand-in for the Rong chat SDK and its cloud (a chat service): keeps the connection, the
 * registered message types and item templates, the profiles and the conversations with their
 * messages in memory. A sent content travels as the SDK sends it: into the SDK as a Parcel (its
 * CREATOR), to the cloud as the bytes of encode(), and back as its type's byte[] constructor.
 * Callbacks come on the main looper.
 *
 * startConversation opens a small stand-in of the SDK's conversation screen (ConversationActivity).
 *
 * Test hooks: connect(token, callback) names the user (the stand-in cloud takes the token as the
 * user id); receiveMessage(...) lets a user send a content to the connected user;
 * getConversationList() and getMessages(type, targetId) read what the cloud holds; reset() empties it (registered types and templates stay).
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<>();
    /** Most recent first. */
    private static final List<Conversation> conversations = new ArrayList<>();
    private static final Map<String, List<Message>> messages = new HashMap<>();
    private static final List<Runnable> conversationListeners = new ArrayList<>();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheProvidedInfo;
    private static String currentUserId;

    static {
        registerMessageType(TextMessage.class);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            main().post(callback::onTokenIncorrect);
            return;
        }
        synchronized (RongIM.class) {
            currentUserId = token;
        }
        main().post(() -> callback.onSuccess(token));
    }

    public void logout() {
        synchronized (RongIM.class) {
            currentUserId = null;
        }
    }

    public static synchronized void registerMessageType(Class<? extends MessageContent> type) {
        messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static synchronized void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheProvidedInfo = isCacheUserInfo;
    }

    /** The connected user's own profile, kept with the others. */
    public void setCurrentUserInfo(UserInfo info) {
        refreshUserInfoCache(info);
    }

    public void refreshUserInfoCache(UserInfo info) {
        RongUserInfoManager.getInstance().setUserInfo(info);
        notifyConversationListeners();
    }

    /** The cached profile, else the provider's answer (cached when asked to), else null. */
    public static UserInfo getUserInfo(String userId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheProvidedInfo) {
                RongUserInfoManager.getInstance().setUserInfo(info);
            }
        }
        return info;
    }

    /** Opens the stand-in conversation screen (ConversationActivity) with the extras of bundle. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title,
                                  Bundle bundle) {
        Intent intent = new Intent(context, ConversationActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(ConversationActivity.EXTRA_TYPE, type.name());
        intent.putExtra(ConversationActivity.EXTRA_TARGET_ID, targetId);
        intent.putExtra(ConversationActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public Message sendMessage(Message message, String pushContent, String pushData,
                               IRongCallback.ISendMessageCallback callback) {
        if (callback != null) {
            callback.onAttached(message);
        }
        RongIMClient.ErrorCode error = null;
        synchronized (RongIM.class) {
            if (currentUserId == null) {
                error = RongIMClient.ErrorCode.RC_NET_UNAVAILABLE;
            } else if (!messageTypes.containsValue(message.getContent().getClass())) {
                error = RongIMClient.ErrorCode.PARAMETER_ERROR;
            } else {
                if (message.getSenderUserId() == null) {
                    message.setSenderUserId(currentUserId);
                }
                message.setMessageDirection(Message.MessageDirection.SEND);
                message.setSentTime(System.currentTimeMillis());
                message.setContent(throughCloud(message.getContent()));
                store(message, false);
            }
        }
        final RongIMClient.ErrorCode failure = error;
        if (callback != null) {
            main().post(() -> {
                if (failure == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, failure);
                }
            });
        }
        return message;
    }

    /** Test hook: the user senderUserId sends content to the connected user (as a private chat when type is PRIVATE). */
    public static Message receiveMessage(Conversation.ConversationType type, String senderUserId, MessageContent content) {
        Message message = Message.obtain(senderUserId, type, null);
        synchronized (RongIM.class) {
            message.setSenderUserId(senderUserId);
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSentTime(System.currentTimeMillis());
            message.setContent(throughCloud(content));
            MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
            store(message, (tag.flag() & 2) != 0);
        }
        return message;
    }

    /** Test hook and list source: the conversations, most recent first. */
    public static synchronized List<Conversation> getConversationList() {
        return new ArrayList<>(conversations);
    }

    /** Test hook: the messages of one conversation, oldest first. */
    public static synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(type.getName() + "/" + targetId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The conversation has been read on screen. */
    static synchronized void markRead(Conversation.ConversationType type, String targetId) {
        Conversation conversation = find(type, targetId);
        if (conversation != null) {
            conversation.setUnreadMessageCount(0);
        }
    }

    /** Test hook: forget the connection, the profile provider, the conversations and messages. */
    public static synchronized void reset() {
        currentUserId = null;
        userInfoProvider = null;
        conversations.clear();
        messages.clear();
    }

    /** What the conversation list shows for a content: its template's summary, else its text. */
    @SuppressWarnings("unchecked")
    public static CharSequence summaryOf(MessageContent content) {
        IContainerItemProvider.MessageProvider<MessageContent> template = templateFor(content);
        if (template != null) {
            return template.getContentSummary(content);
        }
        return content instanceof TextMessage ? ((TextMessage) content).getContent() : "";
    }

    /** The item template registered for the content's type, or null. */
    @SuppressWarnings("unchecked")
    static synchronized IContainerItemProvider.MessageProvider<MessageContent> templateFor(MessageContent content) {
        return (IContainerItemProvider.MessageProvider<MessageContent>) templates.get(content.getClass());
    }

    public static synchronized void addConversationListener(Runnable listener) {
        conversationListeners.add(listener);
    }

    public static synchronized void removeConversationListener(Runnable listener) {
        conversationListeners.remove(listener);
    }

    /** Into the SDK as a Parcel, to the cloud as encode()'s bytes, back as the registered type's byte[] constructor. */
    private static MessageContent throughCloud(MessageContent content) {
        Parcel parcel = Parcel.obtain();
        try {
            content.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) content.getClass().getField("CREATOR").get(null);
            MessageContent inService = (MessageContent) creator.createFromParcel(parcel);
            String typeName = content.getClass().getAnnotation(MessageTag.class).value();
            return messageTypes.get(typeName).getConstructor(byte[].class).newInstance((Object) inService.encode());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("message type cannot travel: " + content.getClass(), e);
        } finally {
            parcel.recycle();
        }
    }

    private static void store(Message message, boolean countUnread) {
        String key = message.getConversationType().getName() + "/" + message.getTargetId();
        List<Message> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key, list);
        }
        list.add(message);
        Conversation conversation = find(message.getConversationType(), message.getTargetId());
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
        }
        conversations.remove(conversation);
        conversations.add(0, conversation);
        conversation.setLatestMessage(message);
        if (countUnread) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        notifyConversationListeners();
    }

    private static Conversation find(Conversation.ConversationType type, String targetId) {
        for (Conversation conversation : conversations) {
            if (conversation.getConversationType() == type && conversation.getTargetId().equals(targetId)) {
                return conversation;
            }
        }
        return null;
    }

    private static void notifyConversationListeners() {
        main().post(() -> {
            List<Runnable> listeners;
            synchronized (RongIM.class) {
                listeners = new ArrayList<>(conversationListeners);
            }
            for (Runnable listener : listeners) {
                listener.run();
            }
        });
    }

    /** The main looper's handler, made per use so it follows the current main looper. */
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}

/*
 * Shared helpers for the chat tests. messagesTab builds the home screen and is the starting point;
 * open and receive work on the screen it returns, and receive injects a RongIM message before
 * opening the first conversation. Helpers that read lists idle the main looper first so posted
 * updates are applied.
 */
package com.zenvirix.miaolaimiaowang.ui.chat;

import static com.zenvirix.miaolaimiaowang.StandInTest.firstList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;


import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/** Small helpers of the chat tests: the messages tab, its conversations and the cards in a chat. */
final class ChatScreens {
    private ChatScreens() {
    }

    /** The home screen (which connects the logged-in user to the chat) with its messages tab chosen. */
    static MainActivity messagesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Choosing the messages tab; idling lets the tab's fragment and its conversation list be
        // attached.
        main.findViewById(R.id.rb_app_main_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The conversation list of the messages tab. */
    static ListView conversations(Activity main) {
        // The conversation list is the first ListView found under the chat list container.
        return firstList(main.findViewById(R.id.fl_chat_list));
    }

    /** Taps the conversation at the index and opens the chat it starts. */
    static ConversationActivity open(MainActivity main, int index) {
        ListView list = conversations(main);
        // Clicks the child at the index, with the position and id both set to the index. Only
        // laid-out children exist, so the index must be below getChildCount.
        list.performItemClick(list.getChildAt(index), index, index);
        // getNextStartedActivity removes the intent it returns, so the next call sees the
        // following one.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    /** The user sends the content to the one logged in; his chat is opened from the messages tab. */
    static ConversationActivity receive(String from, MessageContent content) {
        MainActivity main = messagesTab();
        // Row 0 is opened below, so the sender's conversation is expected at the top of the list.
        RongIM.receiveMessage(Conversation.ConversationType.PRIVATE, from, content);
        shadowOf(Looper.getMainLooper()).idle();
        return open(main, 0);
    }

    /** The last message of the chat as its list draws it (a card: by its template). */
    static View lastRow(Activity chat) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = firstList(chat.getWindow().getDecorView());
        // getView with no view to reuse builds a fresh row from the adapter, even if the list has
        // not laid it out. The adapter must hold at least one row.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** The status line of the last card in the chat. */
    static TextView lastCardType(Activity chat) {
        return lastRow(chat).findViewById(R.id.tv_message_type);
    }

    /** The visible texts under the view, in layout order. */
    static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree. Empty texts are skipped, and the
        // walk is depth-first, parent before children.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }


}

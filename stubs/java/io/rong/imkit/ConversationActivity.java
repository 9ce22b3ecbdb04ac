/*
 * Stand-in for the Rong chat SDK's conversation screen (opened by RongIM.startConversation): the
 * conversation's messages, oldest first, each drawn by the item template registered for its type
 * (RongIM.registerMessageTemplate) or else as "sender: text"; a text box and a send button send a
 * TextMessage. Opening it marks the conversation read; it refreshes when the conversation changes.
 */
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends Activity {
    static final String EXTRA_TYPE = "rong_conversation_type";
    static final String EXTRA_TARGET_ID = "rong_target_id";
    static final String EXTRA_TITLE = "rong_title";
    private Conversation.ConversationType type;
    private String targetId;
    private final List<Message> shown = new ArrayList<>();
    private final Runnable refresher = this::refresh;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = Conversation.ConversationType.valueOf(getIntent().getStringExtra(EXTRA_TYPE));
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(TextUtils.isEmpty(title) ? targetId : title);
        ListView listView = new ListView(this);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public Message getItem(int position) {
                return shown.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Message message = getItem(position);
                MessageContent content = message.getContent();
                IContainerItemProvider.MessageProvider<MessageContent> template = RongIM.templateFor(content);
                if (template != null) {
                    View view = template.newView(ConversationActivity.this, parent);
                    template.bindView(view, position, content, UIMessage.obtain(message));
                    return view;
                }
                TextView row = new TextView(ConversationActivity.this);
                UserInfo sender = RongIM.getUserInfo(message.getSenderUserId());
                String name = message.getMessageDirection() == Message.MessageDirection.SEND ? "我"
                        : sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId();
                row.setText(name + ": " + RongIM.summaryOf(content));
                return row;
            }
        };
        listView.setAdapter(adapter);
        final EditText input = new EditText(this);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)), text, null, null);
                input.setText("");
            }
        });
        LinearLayout bar = new LinearLayout(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RongIM.addConversationListener(refresher);
        refresh();
    }

    @Override
    protected void onStop() {
        RongIM.removeConversationListener(refresher);
        super.onStop();
    }

    private void refresh() {
        shown.clear();
        shown.addAll(RongIM.getMessages(type, targetId));
        RongIM.markRead(type, targetId);
        adapter.notifyDataSetChanged();
    }
}

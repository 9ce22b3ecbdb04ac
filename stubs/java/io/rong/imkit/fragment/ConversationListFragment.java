/*
 * Stand-in for the Rong chat SDK's conversation list screen: lists the conversations RongIM holds
 * whose types the Uri names, most recent first, each with the other side's name (or id), the
 * latest message's summary and the unread count; it refreshes when they change. Tapping one opens
 * it (RongIM.startConversation).
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private Uri uri;
    private final List<Conversation> shown = new ArrayList<>();
    private final Runnable refresher = this::refresh;
    private BaseAdapter adapter;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        TextView emptyView = new TextView(getContext());
        emptyView.setText("暂无会话");
        emptyView.setVisibility(View.GONE);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup root = new FrameLayout(getContext());
        root.addView(listView);
        root.addView(emptyView);
        listView.setEmptyView(emptyView);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public Conversation getItem(int position) {
                return shown.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
                Conversation conversation = getItem(position);
                UserInfo info = RongIM.getUserInfo(conversation.getTargetId());
                String title = info != null && info.getName() != null ? info.getName() : conversation.getTargetId();
                if (conversation.getUnreadMessageCount() > 0) {
                    title += " (" + conversation.getUnreadMessageCount() + ")";
                }
                ((TextView) row.findViewById(android.R.id.text1)).setText(title);
                ((TextView) row.findViewById(android.R.id.text2)).setText(
                        RongIM.summaryOf(conversation.getLatestMessage().getContent()));
                return row;
            }
        };
        listView.setAdapter(adapter);
        // 点击会话打开聊天页，标题为对方的名字
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Conversation conversation = shown.get(position);
            UserInfo info = RongIM.getUserInfo(conversation.getTargetId());
            RongIM.getInstance().startConversation(getContext(), conversation.getConversationType(), conversation.getTargetId(),
                    info != null ? info.getName() : null, null);
        });
        refresh();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        RongIM.addConversationListener(refresher);
        refresh();
    }

    @Override
    public void onStop() {
        RongIM.removeConversationListener(refresher);
        super.onStop();
    }

    private void refresh() {
        shown.clear();
        for (Conversation conversation : RongIM.getConversationList()) {
            // The value of the parameter is ignored here, so every type named in the Uri is listed
            // with one row per conversation. In the SDK's fragment the value matters: "true" folds
            // all conversations of that type into one aggregated row, and "false" lists them one
            // by one.
            if (uri == null || uri.getQueryParameter(conversation.getConversationType().getName()) != null) {
                shown.add(conversation);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

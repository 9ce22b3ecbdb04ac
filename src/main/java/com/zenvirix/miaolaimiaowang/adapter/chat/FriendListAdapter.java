/*
 * Binds FriendListModel rows to inflated item views, loading a round avatar and showing the
 * nickname. Each row's click goes to the shared AdapterViewClickListener. The ViewHolder finds its
 * two views once, and onBindViewHolder refills them for each position.
 */
package com.zenvirix.miaolaimiaowang.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.chat.FriendListModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 好友列表：头像和昵称，点击一行把位置交给listener
 */
public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.ViewHolder> {
    private Context context;
    private List<FriendListModel> list;
    private AdapterViewClickListener listener;

    public FriendListAdapter(Context context, List<FriendListModel> list, AdapterViewClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's own params apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_friend_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FriendListModel model = list.get(position);
        // default_head_circle shows until the avatar loads, and stays if it cannot be loaded.
        GlideImageUtils.getInstance().loadCircleImage(context, R.drawable.default_head_circle, model.getHeadImg(),
                holder.headImageView);
        holder.nameTextView.setText(model.getNickName());
        // The click listener is replaced on every bind, so a recycled row never reports its old
        // row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, not captured at bind, so the index
                    // reflects rows moved since then.
                    listener.adapterViewClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the avatar and name views found once, so binding a recycled row skips findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headImageView;
        TextView nameTextView;

        ViewHolder(View itemView) {
            super(itemView);
            headImageView = itemView.findViewById(R.id.iv_app_friend_head);
            nameTextView = itemView.findViewById(R.id.tv_app_friend_name);
        }
    }
}

/*
 * Binds each fans/follow list row: a circular avatar, the nickname and a follow button whose text,
 * color, background and left icon are chosen from the item's isFollow code. Rows reuse inflated
 * views through a ViewHolder kept in the view's tag. Taps on the follow button go to the
 * AdapterViewClickListener given at construction, along with the row position, so the caller
 * decides what a tap does.
 */
package com.zenvirix.miaolaimiaowang.adapter.merchant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.merchant.UserFansFollowListModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

public class UserFansFollowAdapter extends HHBaseAdapter<UserFansFollowListModel> {
    /**
     * Receives follow-button taps; may be null, in which case taps are ignored.
     */
    private AdapterViewClickListener listener;

    public UserFansFollowAdapter(Context context, List list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;

    }

    /**
     * A fresh row inflates the layout once and caches its three views in a ViewHolder stored as
     * the tag; a recycled convertView reuses that holder, so anything not set below keeps the
     * previous item's value.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_fans_follow, null);
            holder.headImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_item_fans_follow_head);
            holder.nameTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_item_fans_follow_name);
            holder.followTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_item_fans_follow_btn);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        UserFansFollowListModel model = getList().get(position);
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getHeadImg(), holder.headImageView);
        holder.nameTextView.setText(model.getNickName());
        // isFollow is compared as a string: "0" and "2" use the gray bordered style with different
        // text and icon, and "1" uses the main-color background. Any other value leaves the button
        // as the recycled row had it, and a null value makes the switch throw
        // NullPointerException.
        switch (model.getIsFollow()) {

            case "0":
                holder.followTextView.setText(R.string.have_follow);
                holder.followTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
                holder.followTextView.setBackgroundResource(R.drawable.shape_tv_gray_5_border);
                holder.followTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.have_attontion, 0, 0, 0);

                break;
            case "1":
                holder.followTextView.setText(R.string.attention);
                holder.followTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                holder.followTextView.setBackgroundResource(R.drawable.shape_main_color_5_bg);
                holder.followTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow_green, 0, 0, 0);

                break;
            case "2":
                holder.followTextView.setText(R.string.each_follow);
                holder.followTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
                holder.followTextView.setBackgroundResource(R.drawable.shape_tv_gray_5_border);
                holder.followTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.each_attontion, 0, 0, 0);

                break;
        }
        // A new listener is attached on every bind so the position it carries matches the item now
        // shown, not the one the recycled view was first built for.
        holder.followTextView.setOnClickListener(new MyClickListener(position));
        return view;
    }

    private class MyClickListener implements View.OnClickListener {
        int position;

        private MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.adapterViewClick(position, view);

            }
        }
    }

    private class ViewHolder {
        private ImageView headImageView;
        private TextView nameTextView;
        private TextView followTextView;
    }
}

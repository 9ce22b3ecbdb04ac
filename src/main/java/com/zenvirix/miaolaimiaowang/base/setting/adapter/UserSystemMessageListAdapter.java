/*
 * Renders system messages in a list through the view-holder pattern. A row layout is inflated
 * once, its child views are cached in a ViewHolder stored as the view's tag, and recycled rows
 * reuse them. Each bind loads the type image as a circle with a round default, fills title, time
 * and content, and shows the unread marker unless isRead is "1".
 */
package com.zenvirix.miaolaimiaowang.base.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.setting.model.UserSystemMessageModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 系统消息适配器
 */

public class UserSystemMessageListAdapter extends HHBaseAdapter<UserSystemMessageModel> {
    public UserSystemMessageListAdapter(Context context, List<UserSystemMessageModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only for a brand new row; otherwise its tag holds the ViewHolder set
        // below, so the child view lookups run once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout parameters are not resolved
            // against a parent at this point.
            convertView = View.inflate(getContext(), R.layout.setting_item_message_list, null);
            holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_item_system_news);
            holder.titleTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_system_news_title);
            holder.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_system_news_time);
            holder.contentTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_system_news_content);
            holder.isReadTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_system_news_is_read);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on every bind, so a recycled row shows nothing left over from its
        // previous item.
        UserSystemMessageModel model = getList().get(position);
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_img_round, model.getTypeImg(), holder.imageView);
        holder.titleTextView.setText(model.getTitle());
        holder.timeTextView.setText(model.getAddTime());
        holder.contentTextView.setText(model.getContent());
        // Visibility is set in both branches because a recycled row may carry the other state; any
        // value other than "1", including null, counts as unread.
        if ("1".equals(model.getIsRead())) {
            holder.isReadTextView.setVisibility(View.GONE);
        } else {
            holder.isReadTextView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Inner class whose fields are assigned once, when the row is first inflated.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView titleTextView;
        TextView timeTextView;
        TextView contentTextView;
        TextView isReadTextView;

    }
}

/*
 * Binds each comment record to one row of a list, showing the avatar, a shortened nickname, the
 * time, a delete-or-report action and a three-part coloured text. The text is the comment, then
 * "@" and the parent nickname, then the parent content. The first call for a row inflates the
 * layout and caches its child views in a ViewHolder stored as the view's tag. Later calls reuse
 * that holder, so every field is reset on each bind. Taps on the avatar, like, reply and
 * delete/report views all go to one shared listener, which receives the row position, the tapped
 * view and a sub-index of 0.
 */
package com.zenvirix.miaolaimiaowang.adapter.commuity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickDataLister;
import com.zenvirix.miaolaimiaowang.model.community.CommentListModel;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 评论列表适配器
 *
 */
public class CommentListAdapter extends HHBaseAdapter<CommentListModel> {

    /**
     * Receives every tap in the row; may be null, in which case taps do nothing.
     */
    private AdapterViewClickDataLister listener;

    public CommentListAdapter(Context context, List<CommentListModel> list, AdapterViewClickDataLister listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder pattern: the layout is inflated and its children are looked up only when the list
        // has no recycled view to pass in.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_comment_list, null);
            holder.headImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_item_topic_detail_comment_head);
            holder.nickTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_topic_detail_comment_nick);
            holder.giveLikeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_topic_detail_comment_praise);
            holder.commentTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_find_topic_comment_content);
            holder.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_find_topic_comment_time);
            holder.replyTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_find_topic_comment_num);
            holder.delOrReportTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_topic_info_comment_report);
            holder.view = (View) HHViewHelper.getViewByID(convertView, R.id.view_divider);
            // Storing the holder as the tag is what lets the else-branch below recover the
            // children without new lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position indexes straight into the backing list, so the list must not shrink between
        // the count being read and the row being bound.
        CommentListModel model = getList().get(position);
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getHeadImg(),
                holder.headImageView);
        // Each listener records the position at bind time, so a recycled view gets a fresh
        // listener with its new row index. The callee tells the buttons apart only by the view
        // passed in, because the sub-index is always 0 here.
        holder.headImageView.setOnClickListener(new MyClickListener(position, 0));
        HHLog.i("Dev", "===========" + position);
        // The top divider is hidden on the first row only, and both states are set because the
        // view may come from a row with the other state.
        if (position == 0) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(model.getNickName())) {
            // Names longer than 11 characters keep their first 10 plus "...". A 12-character name
            // shows 10 characters and the ellipsis, while an 11-character name is shown whole.
            // Empty or null names clear the text so no stale name remains on a reused row.
            if (model.getNickName().length() > 11) {
                holder.nickTextView.setText(model.getNickName().substring(0, 10) + "...");
            } else {
                holder.nickTextView.setText(model.getNickName());
            }
        } else {
            holder.nickTextView.setText("");
        }
        holder.timeTextView.setText(model.getAddTime());
        holder.giveLikeTextView.setOnClickListener(new MyClickListener(position, 0));
        holder.replyTextView.setOnClickListener(new MyClickListener(position, 0));
        // The comment's author sees a delete label and everyone else sees report. The same view
        // and listener serve both, so the callee must check the label or the ownership itself.
        if (model.getUserId().equals(UserInfoUtils.getUserID(getContext()))) {
            holder.delOrReportTextView.setText(R.string.delete);
        } else {
            holder.delOrReportTextView.setText(R.string.report);
        }
        holder.delOrReportTextView.setOnClickListener(new MyClickListener(position, 0));
        // The text is built in three spans: the comment plus "，//" in black, "@" plus the parent
        // nickname in the main colour, and ":" plus the parent content in black. Each span covers
        // its whole piece so it is coloured independently.
        SpannableString first = new SpannableString(model.getContent() + "，//");
        ForegroundColorSpan fSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_black));
        first.setSpan(fSpan, 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(first);
        SpannableString second = new SpannableString("@" + model.getPnickName());
        ForegroundColorSpan sSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color));
        second.setSpan(sSpan, 0, second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(second);

        SpannableString third = new SpannableString(":" + model.getPcontent());
        ForegroundColorSpan tSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_black));
        third.setSpan(tSpan, 0, third.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(third);
        holder.commentTextView.setText(sb);
        return convertView;
    }

    /**
     * Forwards a tap to the adapter's listener with the row index and sub-index fixed at
     * construction.
     */
    private class MyClickListener implements View.OnClickListener {
        int position;
        int subPosition;

        private MyClickListener(int position, int subPosition) {
            this.position = position;
            this.subPosition = subPosition;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.adapterViewClick(position, view, subPosition);
            }
        }
    }


    /**
     * Caches the child views of one inflated row so that rebinding needs no view lookups.
     */
    private class ViewHolder {
        private ImageView headImageView;
        private TextView nickTextView, giveLikeTextView, commentTextView, delOrReportTextView, timeTextView, replyTextView;
        private View view;
    }
}

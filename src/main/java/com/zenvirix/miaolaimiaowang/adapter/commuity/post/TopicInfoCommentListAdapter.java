/*
 * Renders the comments under a topic. Each TopicCommentListModel row shows an avatar, a possibly
 * shortened nickname, the time, a like count and state, a delete or report action, the text, an
 * image gallery and up to three second-level replies plus a "view more" line. getView rebinds a
 * cached ViewHolder and rebuilds the reply lines on every call. Every click goes through
 * MyClickListener, which forwards the row position, the clicked view and a sub-position to the
 * AdapterViewClickDataLister given to the constructor.
 */
package com.zenvirix.miaolaimiaowang.adapter.commuity.post;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickDataLister;
import com.zenvirix.miaolaimiaowang.model.community.topic.CommentReplyListModel;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicCommentListModel;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;
import com.zenvirix.miaolaimiaowang.view.CommentGalleryLayout;

import java.util.ArrayList;
import java.util.List;

public class TopicInfoCommentListAdapter extends HHBaseAdapter<TopicCommentListModel> {
    /**
     * Receives clicks as row position, view and sub-position; when it is null, clicks are ignored.
     */
    private AdapterViewClickDataLister listener;

    /**
     * @param listener 监听事件
     */
    public TopicInfoCommentListAdapter(Context context, List list, AdapterViewClickDataLister listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TopicInfoCommentListAdapter.ViewHolder holder;
        if (view == null) {
            holder = new TopicInfoCommentListAdapter.ViewHolder();
            view = View.inflate(getContext(), R.layout.item_topic_comment, null);
            holder.headImageView = HHViewHelper.getViewByID(view, R.id.img_item_topic_detail_comment_head);
            holder.nickTextView = HHViewHelper.getViewByID(view, R.id.tv_item_topic_detail_comment_nick);
            holder.giveLikeTextView = HHViewHelper.getViewByID(view, R.id.tv_item_topic_detail_comment_praise);
            holder.commentTextView = HHViewHelper.getViewByID(view, R.id.tv_item_find_topic_comment_content);
            holder.timeTextView = HHViewHelper.getViewByID(view, R.id.tv_item_find_topic_comment_time);
            holder.replyTextView = HHViewHelper.getViewByID(view, R.id.tv_item_find_topic_comment_num);
            holder.delOrReportTextView = HHViewHelper.getViewByID(view, R.id.tv_item_topic_info_comment_report);
            holder.commentGalleryLayout = HHViewHelper.getViewByID(view, R.id.gl_topic_info_gallery);
            holder.dividerView = HHViewHelper.getViewByID(view, R.id.view_divider);
            holder.secondLinearLayout = HHViewHelper.getViewByID(view, R.id.llayout_comment_second_layout);
            view.setTag(holder);
        } else {
            holder = (TopicInfoCommentListAdapter.ViewHolder) view.getTag();
        }
        TopicCommentListModel model = getList().get(i);
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle,
                model.getHeadImg(), holder.headImageView);
        // The top-level controls (avatar, like, reply and delete/report) all pass sub-position 0,
        // so the receiver tells them apart by the clicked view.
        holder.headImageView.setOnClickListener(new MyClickListener(i, 0));
        if (i == 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // Names longer than 11 characters are cut to their first 10 plus "..."; for example, a
        // 12-character name shows 10 characters and the ellipsis, while an 11-character name is
        // shown whole. A null or empty name clears the text so a recycled row does not keep the
        // old one.
        if (!TextUtils.isEmpty(model.getNickName())) {
            if (model.getNickName().length() > 11) {
                holder.nickTextView.setText(model.getNickName().substring(0, 10) + "...");
            } else {
                holder.nickTextView.setText(model.getNickName());
            }
        } else {
            holder.nickTextView.setText("");
        }
        holder.timeTextView.setText(model.getAddTime());
        holder.giveLikeTextView.setText(model.getPraiseCount());
        // Only an isPraise of "0" shows the give_like_count icon; any other value, null included,
        // shows the have_give_like icon.
        if ("0".equals(model.getIsPraise())) {
            holder.giveLikeTextView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().
                    getDrawable(R.drawable.give_like_count), null, null, null);
        } else {
            holder.giveLikeTextView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().
                    getDrawable(R.drawable.have_give_like), null, null, null);
        }
        holder.giveLikeTextView.setOnClickListener(new MyClickListener(i, 0));
        holder.replyTextView.setOnClickListener(new MyClickListener(i, 0));
        // The label is delete when the comment's user id matches the logged-in user's id and
        // report otherwise; both labels use the same view and the same kind of listener.
        if (model.getUserId().equals(UserInfoUtils.getUserID(getContext()))) {
            holder.delOrReportTextView.setText(R.string.delete);
        } else {
            holder.delOrReportTextView.setText(R.string.report);
        }
        holder.delOrReportTextView.setOnClickListener(new MyClickListener(i, 0));
        holder.commentTextView.setText(model.getContent());
        // The gallery appears only when there is at least one image; it is capped at three rows
        // and sized to the screen width minus 65dp, which is passed as both width arguments. For
        // example, on a 1080px screen where 65dp is 195px, both arguments are 885.
        if (model.getCommentGalleryList() != null && model.getCommentGalleryList().size() >= 1) {
            holder.commentGalleryLayout.setVisibility(View.VISIBLE);
            holder.commentGalleryLayout.setMaxRow(3);
            int width = HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 65);
            holder.commentGalleryLayout.setData((ArrayList) model.getCommentGalleryList(), width, width);
        } else {
            holder.commentGalleryLayout.setVisibility(View.GONE);
        }
        // Cleared before rebuilding because a recycled row still holds the previous comment's
        // reply lines.
        holder.secondLinearLayout.removeAllViews();
        if (model.getCommentReplyList() != null && model.getCommentReplyList().size() > 0) {
            holder.secondLinearLayout.setVisibility(View.VISIBLE);
            // Each reply gets its own inflated line, added before its text is set, with a listener
            // that carries the reply's index as the sub-position.
            for (int index = 0; index < model.getCommentReplyList().size(); index++) {
                View secondView = View.inflate(getContext(), R.layout.view_comment_second_layout, null);
                CommentReplyListModel replyListModel = model.getCommentReplyList().get(index);
                holder.secondLinearLayout.addView(secondView);
                TextView secondTextView = HHViewHelper.getViewByID(secondView, R.id.tv_comment_second_aname);
                secondTextView.setOnClickListener(new MyClickListener(i, index));
                //设置显示的最大显示条数及其前三条评论
                if (3 == index) {
                    // The fourth line (index 3) becomes a "view more" link in main_base_color and
                    // ends the loop, so at most three replies are shown. With five replies,
                    // indexes 0 to 2 are drawn and index 3 becomes the link; with exactly three,
                    // no link appears. The link's click carries sub-position 3.
                    secondTextView.setText(R.string.view_more);
                    secondTextView.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
                    break;
                } else {
                    // When the reply's user id equals the replied-to user id, the line is
                    // "name：content" with the name in main_base_color. Otherwise it is the name in
                    // text_black, the reply string, then the target's name and "：" in
                    // main_base_color, followed by the content.
                    if (replyListModel.getUserId().equals(replyListModel.getPuserId())) {
                        SpannableString reAuthSpannableString = new SpannableString(replyListModel.getNickName() + "：");
                        ForegroundColorSpan reAuthForegroundColorSpan = new ForegroundColorSpan(
                                getContext().getResources().getColor(R.color.main_base_color));
                        reAuthSpannableString.setSpan(reAuthForegroundColorSpan, 0, reAuthSpannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableStringBuilder rebuilder = new SpannableStringBuilder();
                        rebuilder.append(reAuthSpannableString);
                        rebuilder.append(replyListModel.getContent());
                        secondTextView.setText(rebuilder);
                    } else {
                        // 获取发评人
                        SpannableString commentAuthSpannableString = new SpannableString(replyListModel.getNickName());
                        ForegroundColorSpan commentAuthForegroundColorSpan = new ForegroundColorSpan(
                                getContext().getResources().getColor(R.color.text_black));
                        commentAuthSpannableString.setSpan(commentAuthForegroundColorSpan, 0, commentAuthSpannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        SpannableStringBuilder commebuilder = new SpannableStringBuilder();
                        commebuilder.append(commentAuthSpannableString);
                        commebuilder.append(getContext().getString(R.string.reply));
                        //回复人昵称
                        SpannableString pCommentAuthSpannableString = new SpannableString(replyListModel.getPnickName() + "：");
                        ForegroundColorSpan pCommentAuthForegroundColorSpan = new ForegroundColorSpan(
                                getContext().getResources().getColor(R.color.main_base_color));
                        pCommentAuthSpannableString.setSpan(pCommentAuthForegroundColorSpan, 0, pCommentAuthSpannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        commebuilder.append(pCommentAuthSpannableString);
                        commebuilder.append(replyListModel.getContent());
                        secondTextView.setText(commebuilder);
                    }
                }
            }
        } else {
            holder.secondLinearLayout.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Ties a click to the row position and, for reply lines, the reply index captured when the row
     * was bound.
     */
    private class MyClickListener implements View.OnClickListener {
        /**
         * 父container的位置
         */
        int position;
        /**
         * 子评论的位置
         */
        int subPosition;

        private MyClickListener(int position, int subPosition) {
            this.position = position;
            this.subPosition = subPosition;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.adapterViewClick(position, v, subPosition);
            }
        }
    }

    /**
     * Holds the row's child views so the lookups happen only when a row is first inflated; the
     * reply container's children are not cached because they are rebuilt on each bind.
     */
    private class ViewHolder {
        private ImageView headImageView;
        private TextView nickTextView;
        private TextView giveLikeTextView;
        private TextView commentTextView;
        private TextView timeTextView;
        private TextView replyTextView;
        private TextView delOrReportTextView;
        private CommentGalleryLayout commentGalleryLayout;
        private View dividerView;
        private LinearLayout secondLinearLayout;

    }

}

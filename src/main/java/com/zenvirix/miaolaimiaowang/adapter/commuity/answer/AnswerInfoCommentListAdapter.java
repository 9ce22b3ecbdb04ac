/*
 * Binds each comment under an answer post to a list row. It shows the avatar, nickname, time, like
 * count and icon, and a best-answer badge or set-best-answer action. It also shows a delete action
 * for the user's own comments, an image gallery and up to three nested replies followed by a "view
 * more" entry. Two flags fixed at construction choose the best-answer display: whether a best
 * answer already exists and whether the viewer owns the post. All taps go to one listener as row
 * position, tapped view and sub-index. The sub-index is 0 for row-level buttons and the reply's
 * index for nested reply rows.
 */
package com.zenvirix.miaolaimiaowang.adapter.commuity.answer;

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

/**
 * 答题详情-评论列表适配器
 *
 */
public class AnswerInfoCommentListAdapter extends HHBaseAdapter<TopicCommentListModel> {

    /**
     * Target of every tap in the row; a null listener makes taps no-ops.
     */
    private AdapterViewClickDataLister listener;
    /**
     * When true, only the comment flagged as best shows the badge.
     */
    private boolean isHaveBestAnswer = false;
    /**
     * Used only when no best answer exists; true lets the post owner see the set-best-answer
     * action on every comment.
     */
    private boolean isMine = false;

    public AnswerInfoCommentListAdapter(Context context, List<TopicCommentListModel> list, AdapterViewClickDataLister listener, boolean isHaveBestAnswer, boolean isMine) {
        super(context, list);
        this.listener = listener;
        this.isHaveBestAnswer = isHaveBestAnswer;
        this.isMine = isMine;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate and cache child lookups only for a new row; recycled rows take the holder from
        // the tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_answer_comment, null);
            holder.headImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_item_topic_detail_comment_head);
            holder.nickTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_topic_detail_comment_nick);
            holder.giveLikeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_topic_detail_comment_praise);
            holder.commentTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_find_topic_comment_content);
            holder.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_find_topic_comment_time);
            holder.replyTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_find_topic_comment_num);
            holder.bestAnswerTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_topic_info_comment_best_answer);
            holder.commentGalleryLayout = (CommentGalleryLayout) HHViewHelper.getViewByID(convertView, R.id.gl_topic_info_gallery);
            holder.view = (View) HHViewHelper.getViewByID(convertView, R.id.view_divider);
            holder.delTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_find_topic_delete);
            holder.secondLinearLayout = (LinearLayout) HHViewHelper.getViewByID(convertView, R.id.llayout_comment_second_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the model at this position from the backing list, which must still hold this
        // index.
        TopicCommentListModel model = getList().get(position);
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getHeadImg(),
                holder.headImageView);
        holder.headImageView.setOnClickListener(new MyClickListener(position, 0));
        // The divider is hidden on the first row and shown on the rest, and is reset both ways
        // because rows are recycled.
        if (position == 0) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(model.getNickName())) {
            // Nicknames over 11 characters show their first 10 plus "...". For example, a
            // 15-character name becomes 10 characters and the ellipsis, while 11 characters stay
            // whole.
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
        // Only the exact string "0" selects the not-yet-liked icon, so any other value, including
        // null, shows the liked icon.
        if ("0".equals(model.getIsPraise()))

        {
            holder.giveLikeTextView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.give_like_count), null, null, null);
        } else

        {
            holder.giveLikeTextView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.have_give_like), null, null, null);
        }

        holder.giveLikeTextView.setOnClickListener(new MyClickListener(position, 0));
        holder.replyTextView.setOnClickListener(new MyClickListener(position, 0));
        //是否已设置或选择最佳答案
        if (isHaveBestAnswer) {
            if ("1".equals(model.getIsBest())) {
                holder.bestAnswerTextView.setVisibility(View.VISIBLE);
                holder.bestAnswerTextView.setText(R.string.best_answer);
                holder.bestAnswerTextView.setBackgroundResource(0);
                holder.bestAnswerTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.best_answer, 0, 0, 0);
            } else {
                holder.bestAnswerTextView.setVisibility(View.GONE);
            }
        } else {
            // With no best answer, the post owner gets the set-best-answer label with a grey
            // rounded background on each row, and other viewers get nothing.
            if (isMine) {
                holder.bestAnswerTextView.setText(R.string.set_best_answer);
                holder.bestAnswerTextView.setBackgroundResource(R.drawable.shape_gray_90_bg);
            } else {
                holder.bestAnswerTextView.setVisibility(View.GONE);
            }
        }

        // The listener is attached whatever the visibility, so the callee sees the tap only when
        // the view is shown.
        holder.bestAnswerTextView.setOnClickListener(new MyClickListener(position, 0));
        holder.commentTextView.setText(model.getContent());

        // The user-ID string from UserInfoUtils is the receiver of equals here. The delete action
        // is shown only when it matches the comment's author.
        if (UserInfoUtils.getUserID(getContext()).equals(model.getUserId())) {
            holder.delTextView.setVisibility(View.VISIBLE);
            //删除自己的评论
            holder.delTextView.setOnClickListener(new MyClickListener(position, 0));
        } else {
            holder.delTextView.setVisibility(View.GONE);
        }
        // A null or empty image list hides the gallery. Otherwise up to three rows are laid out at
        // screen width minus 65dp, and that same value is passed for both size arguments.
        if (model.getCommentGalleryList() == null || model.getCommentGalleryList().size() < 1) {
            holder.commentGalleryLayout.setVisibility(View.GONE);
        } else {
            holder.commentGalleryLayout.setVisibility(View.VISIBLE);
            holder.commentGalleryLayout.setMaxRow(3);
            int width = HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 65);
            holder.commentGalleryLayout.setData((ArrayList) model.getCommentGalleryList(), width, width);
        }
        //添加多条回复
        holder.secondLinearLayout.removeAllViews();
        // Reply rows are rebuilt from scratch on every bind. Without the removeAllViews call
        // above, a recycled row would keep the previous comment's replies.
        if (model.getCommentReplyList() == null || model.getCommentReplyList().size() <= 0) {
            holder.secondLinearLayout.setVisibility(View.GONE);
        } else {
            holder.secondLinearLayout.setVisibility(View.VISIBLE);
            // Each pass inflates one reply row and attaches it before filling it in. Its listener
            // carries the reply index i as sub-index, so the callee can tell which reply or the
            // "view more" entry was tapped.
            for (int i = 0; i < model.getCommentReplyList().size(); i++) {
                View view = View.inflate(getContext(), R.layout.view_comment_second_layout, null);
                CommentReplyListModel replyModel = model.getCommentReplyList().get(i);
                holder.secondLinearLayout.addView(view);
                TextView moreTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_comment_second_aname);
                moreTextView.setOnClickListener(new MyClickListener(position, i));
                // The fourth row (i == 3) becomes a "view more" link in the main colour and ends
                // the loop, so at most three replies are shown. With six replies, rows 0 to 2 show
                // replies 0 to 2 and row 3 shows the link. With exactly four, the fourth reply is
                // replaced by the link.
                if (3 == i) {
                    moreTextView.setText(R.string.view_more);
                    moreTextView.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
                    break;
                }
                //回复 判断是用户的回复还是回复某人 拼接不同的语句
                if (replyModel.getUserId().equals(replyModel.getPuserId())) {
                    // self
                    SpannableString first = new SpannableString(replyModel.getNickName() + "：");
                    // A reply whose author equals its parent user is shown as "nickname：content",
                    // with the nickname and colon in the main colour.
                    ForegroundColorSpan fSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color));
                    first.setSpan(fSpan, 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    sb.append(first);
                    sb.append(replyModel.getContent());
                    moreTextView.setText(sb);
                } else {
                    // A reply to someone else is shown as the black nickname, the localized reply
                    // word, then the parent nickname and "：" in the main colour, then the content.
                    SpannableString first = new SpannableString(replyModel.getNickName());
                    ForegroundColorSpan fSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_black));
                    first.setSpan(fSpan, 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    sb.append(first);
                    sb.append(getContext().getString(R.string.reply));
                    SpannableString second = new SpannableString(replyModel.getPnickName() + "：");
                    ForegroundColorSpan sSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color));
                    second.setSpan(sSpan, 0, second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(second);
                    sb.append(replyModel.getContent());
                    moreTextView.setText(sb);
                }
            }
        }
        return convertView;
    }

    /**
     * Carries the row index and sub-index captured at bind time to the shared listener when
     * non-null.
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
     * Holds the lookups for one inflated row. The reply container is emptied and refilled on each
     * bind.
     */
    private class ViewHolder {
        private ImageView headImageView;
        private TextView nickTextView, giveLikeTextView, commentTextView, bestAnswerTextView, delTextView, timeTextView, replyTextView;
        private View view;
        private LinearLayout secondLinearLayout;
        private CommentGalleryLayout commentGalleryLayout;
    }
}

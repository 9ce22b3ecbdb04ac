/*
 * Lists UserCommentListModel entries, each with an avatar, name and time, then either a like
 * notice or the comment text with up to three nested reply lines, followed by a block for the
 * topic it belongs to. getView binds rows through a cached ViewHolder, and addCommentToLayout
 * rebuilds the nested lines on each bind. One MyClickListener per bound row carries that row's
 * position to the AdapterViewClickListener passed to the constructor, and it filters some
 * nested-line taps by user id before forwarding them.
 */
package com.zenvirix.miaolaimiaowang.adapter.commuity.collect;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.community.collect.UserCommentListModel;
import com.zenvirix.miaolaimiaowang.model.community.collect.UserCommentModel;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

public class UserMyCommentAdapter extends HHBaseAdapter<UserCommentListModel> {
    /**
     * Receives each forwarded click with the row position and the clicked view; when it is null,
     * clicks are dropped.
     */
    private AdapterViewClickListener listener;

    public UserMyCommentAdapter(Context context, List<UserCommentListModel> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserMyCommentAdapter.ViewHolder holder;
        if (view == null) {
            holder = new UserMyCommentAdapter.ViewHolder();
            view = View.inflate(getContext(), R.layout.item_topic_my_comment, null);
            holder.headImageView = HHViewHelper.getViewByID(view, R.id.img_topic_my_comment_head);
            holder.nickNameTextView = HHViewHelper.getViewByID(view, R.id.tv_topic_my_comment_name);
            holder.timeTextView = HHViewHelper.getViewByID(view, R.id.tv_topic_my_comment_time);
            holder.replyTextView = HHViewHelper.getViewByID(view, R.id.tv_topic_my_comment_reply);
            holder.replyContentTextView = HHViewHelper.getViewByID(view, R.id.tv_topic_my_comment_content);
            holder.topicImageView = HHViewHelper.getViewByID(view, R.id.img_topic_my_comment_topic_image);
            holder.topicNameTextView = HHViewHelper.getViewByID(view, R.id.tv_topic_my_comment_topic_name);
            holder.topicContentTextView = HHViewHelper.getViewByID(view, R.id.tv_topic_my_comment_topic_content);
            holder.topicLinearLayout = HHViewHelper.getViewByID(view, R.id.llayout_topic_view);
            holder.commentLayout = HHViewHelper.getViewByID(view, R.id.ll_topic_my_reply_comment);
            holder.lineView = HHViewHelper.getViewByID(view, R.id.view_line);
            view.setTag(holder);
        } else {
            holder = (UserMyCommentAdapter.ViewHolder) view.getTag();
        }
        if (i == 0) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        UserCommentListModel model = getList().get(i);
        //设置用户头像
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle,
                model.getHeadImg(), holder.headImageView);
        holder.timeTextView.setText(model.getAddTime());
        // One listener instance bound to this position is shared by the avatar, the reply button,
        // the topic block and any "look all" line of the row, so the receiver tells them apart by
        // the clicked view.
        MyClickListener clickListener = new MyClickListener(i);
        holder.headImageView.setOnClickListener(clickListener);
        // An isPraise of "1" marks a like rather than a comment: the name line becomes the
        // nickname plus the give_like_you string, and the reply text, reply button and nested
        // block are all hidden. Any other value, null included, takes the comment branch.
        if ("1".equals(model.getIsPraise())) {
            holder.nickNameTextView.setText(model.getCommentNickName() + getContext().getString(R.string.give_like_you));
            holder.replyContentTextView.setVisibility(View.GONE);
            holder.replyTextView.setVisibility(View.GONE);
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.replyContentTextView.setVisibility(View.VISIBLE);
            holder.replyTextView.setVisibility(View.VISIBLE);
            holder.replyContentTextView.setText(model.getContent());
            holder.nickNameTextView.setText(model.getCommentNickName());
            holder.replyTextView.setOnClickListener(clickListener);
            // The nested block shows only when the model has at least one reply; it is hidden
            // explicitly otherwise because the recycled row may still show the last item's lines.
            if (model.getMyCommentModels() != null && model.getMyCommentModels().size() > 0) {
                holder.commentLayout.setVisibility(View.VISIBLE);

                addCommentToLayout(holder.commentLayout, model.getMyCommentModels(), clickListener);
            } else {
                holder.commentLayout.setVisibility(View.GONE);
            }
        }
        // The topic thumbnail collapses when its URL is null or empty.
        if (TextUtils.isEmpty(model.getThumbImg())) {
            holder.topicImageView.setVisibility(View.GONE);
        } else {
            holder.topicImageView.setVisibility(View.VISIBLE);
            GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img,
                    model.getThumbImg(), holder.topicImageView);
        }
        holder.topicNameTextView.setText(model.getTopicNickName());
        holder.topicContentTextView.setText(model.getTopicContent());
        holder.topicLinearLayout.setOnClickListener(clickListener);
        return view;
    }

    /**
     * Rebuilds the nested lines from scratch, so removeAllViews must run first or a recycled
     * layout would keep the previous row's lines. At most three entries are rendered; for example,
     * a list of five yields lines for indexes 0, 1 and 2 only.
     */
    private void addCommentToLayout(LinearLayout commentLayout,
                                    List<UserCommentModel> list, MyClickListener listener) {
        commentLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        commentLayout.setLayoutParams(params);
        int padding = HHDensityUtils.dip2px(getContext(), 1);
        int size = list.size() >= 3 ? 3 : list.size();
        for (int i = 0; i < size; i++) {
            UserCommentModel model = list.get(i);
            TextView textView = new TextView(getContext());
            textView.setPadding(0, padding, 0, padding);
            textView.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.text_black));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // An entry with a comment id is drawn as the commenter's name in main_base_color, then
            // optionally the reply string and the replied-to name in wheel_timebtn_nor, then ":"
            // and the content. An entry without an id becomes a "look all" line instead.
            if (!TextUtils.isEmpty(model.getCommentId())) {
                String begin = model.getCommentNickName();
                SpannableString beginSpstr = new SpannableString(begin);
                ForegroundColorSpan beginSpan = new ForegroundColorSpan(
                        getContext().getResources().getColor(R.color.main_base_color));
                beginSpstr.setSpan(beginSpan, 0, beginSpstr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(beginSpstr);
                String end = model.getPcommentNickName();

                // The reply target is added only when userId is non-empty and not "0"; otherwise
                // the line reads "name:content".
                if (!TextUtils.isEmpty(model.getUserId()) && !"0".equals(model.getUserId())) {
                    builder.append(getContext().getResources().getString(R.string.reply));
                    SpannableString endSpsStr = new SpannableString(end);
                    ForegroundColorSpan endSpan = new ForegroundColorSpan(
                            getContext().getResources().getColor(R.color.wheel_timebtn_nor));
                    endSpsStr.setSpan(endSpan, 0, endSpsStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(endSpsStr);
                }

                builder.append(":");
                builder.append(model.getContent());
                textView.setText(builder);
                // The tag holds the entry's index in the model's reply list, which MyClickListener
                // uses to look up that entry's user id.
                textView.setTag(i);
                commentLayout.addView(textView);
            } else {
                // 查看所有回复的点击
                textView.setId(R.id.tv_my_reply_look_all);
                // This line gets its own id and the row's listener but no tag, so MyClickListener
                // forwards its clicks without any user check.
                textView.setText(model.getContent());
                textView.setOnClickListener(listener);
                commentLayout.addView(textView);
            }
        }
    }

    /**
     * Ties a click to the row position captured when the row was bound, which is why getView
     * creates a new instance on every call.
     */
    private class MyClickListener implements View.OnClickListener {
        int position;

        private MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Views this adapter leaves untagged, such as the reply button, the topic block and
            // the "look all" line, are forwarded directly. The avatar is recognised by its id, so
            // it is forwarded whatever tag it carries. Any other tagged view is treated as a
            // nested line: its tag indexes the row's reply list, and the click is forwarded only
            // when that reply's user id differs from the logged-in user's id.
            if (v.getTag() == null) {
                if (listener != null) {
                    listener.adapterViewClick(position, v);
                }
            } else {
                if (v.getId() == R.id.img_topic_my_comment_head) {
                    if (listener != null) {
                        listener.adapterViewClick(position, v);
                    }
                } else {
                    int tag = (int) v.getTag();
                    String meId = UserInfoUtils.getUserID(getContext());
                    if (!meId.equals(getList().get(position).getMyCommentModels().get(tag).getUserId())) {
                        if (listener != null) {
                            listener.adapterViewClick(position, v);
                        }
                    }
                }

            }

        }
    }


    private class ViewHolder {
        private View lineView;
        private ImageView headImageView;
        private TextView nickNameTextView;
        private TextView timeTextView;
        private TextView replyTextView;
        private TextView replyContentTextView;
        private ImageView topicImageView;
        private TextView topicNameTextView;
        private TextView topicContentTextView;
        private LinearLayout topicLinearLayout;
        private LinearLayout commentLayout;
    }
}

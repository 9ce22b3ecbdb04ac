/*
 * Binds each question post to a list row. It shows a level icon, avatar, nickname, publish time,
 * reward points, an answered-count line, the title and an optional image gallery. It also shows a
 * status button whose look depends on whether the question is solved and who is viewing. Child
 * views are cached in a ViewHolder kept in the view's tag. Only the avatar is clickable, and it
 * reports the row position and view to a two-argument click listener.
 */
package com.zenvirix.miaolaimiaowang.adapter.commuity.answer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.community.answer.AnswerModel;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;
import com.zenvirix.miaolaimiaowang.view.CommentGalleryLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题列表适配器
 *
 */
public class AnswerListAdapter extends HHBaseAdapter<AnswerModel> {

    /**
     * Receives avatar taps; null disables them.
     */
    private AdapterViewClickListener listener;

    public AnswerListAdapter(Context context, List<AnswerModel> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Holder pattern: inflate and look up children only when no recycled view is supplied.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_answer_list, null);
            holder.headImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_answer_head_image);
            holder.nickNameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_answer_nick_name);
            holder.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_answer_pubilish_time);
            holder.commentGalleryLayout = (CommentGalleryLayout) HHViewHelper.getViewByID(convertView, R.id.gl_answer_list_gallery);
            holder.titleTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_answer_title);
            holder.marginView = (View) HHViewHelper.getViewByID(convertView, R.id.tv_answer_margin);
            holder.scoreTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_answer_score);
            holder.numTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_answer_num);
            holder.answerTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_answer_me);
            holder.levelImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row index selects the model from the backing list.
        AnswerModel model = getList().get(i);
        // CommonUtils sets the level image from the user level ID.
        CommonUtils.setUserLevel(holder.levelImageView, model.getUserLevelId());
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getHeadImg(),
                holder.headImageView);
        holder.nickNameTextView.setText(model.getNickName());
        holder.timeTextView.setText(model.getPublishTime());
        holder.scoreTextView.setText(model.getRewardPoint());
        // The count is passed into the localized person_answered format string, so that string's
        // placeholder must accept the value returned by getCommentNum.
        holder.numTextView.setText(String.format(getContext().getString(R.string.person_answered), model.getCommentNum()));

        // The status button is hidden only when the viewer is the author and the question is
        // unsolved ("0"). Every other case shows it. A stranger viewing an unsolved question sees
        // the yellow answer prompt. Anyone, including the author, viewing a solved one sees the
        // grey resolved label.
        if (!UserInfoUtils.getUserID(getContext()).equals(model.getUserId()) || !"0".equals(model.getIsSolved())) {
            holder.answerTextView.setVisibility(View.VISIBLE);
            // Background, text and colour are all set in both branches, so a reused view never
            // mixes the two styles.
            if ("0".equals(model.getIsSolved())) {
                //未解决
                holder.answerTextView.setBackgroundResource(R.drawable.shape_yellow_90_bg);
                holder.answerTextView.setText(R.string.me_answer);
                holder.answerTextView.setTextColor(getContext().getResources().getColor(R.color.score_color));
            } else {
                //已解决
                holder.answerTextView.setBackgroundResource(R.drawable.shape_gray_90_bg);
                holder.answerTextView.setText(R.string.havr_resolve);
                holder.answerTextView.setTextColor(getContext().getResources().getColor(R.color.text_gray));
            }
        } else {
            holder.answerTextView.setVisibility(View.GONE);
        }

        holder.titleTextView.setText(model.getTopicTitle());
        // A null or empty gallery list hides the gallery. Otherwise up to three rows are laid out
        // using screen width minus 10dp, passed for both size arguments.
        if (model.getGalleryList() == null || model.getGalleryList().size() < 1) {
            holder.commentGalleryLayout.setVisibility(View.GONE);
        } else {
            holder.commentGalleryLayout.setVisibility(View.VISIBLE);
            holder.commentGalleryLayout.setMaxRow(3);
            int width = HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 10);
            holder.commentGalleryLayout.setData((ArrayList) model.getGalleryList(), width, width);

        }
        // A new listener per bind captures the current index, which keeps recycled views pointing
        // at their new row.
        holder.headImageView.setOnClickListener(new MyClickListener(i));

        return convertView;
    }

    /**
     * Forwards the captured row index and the tapped view when a listener is set.
     */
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

    /**
     * Cached child views for one row, filled once at inflation.
     */
    private class ViewHolder {
        private ImageView headImageView,levelImageView;//头像,//等级
        private TextView nickNameTextView, timeTextView, scoreTextView, answerTextView, titleTextView, numTextView;
        private View marginView;
        private CommentGalleryLayout commentGalleryLayout;
    }
}

/*
 * Shows the block beneath a post: a comma-joined list of users who praised it, a divider, and its
 * comments. init fills everything; updatePraiseData and updateCommentData later refresh one part,
 * reading the other part's visibility to decide the divider. A position of -1 selects the
 * detail-page mode, where one MomentsDynamicInfoCommentListView holds all comments; otherwise each
 * comment gets its own MomentsDynamicCommentItemView. The position and listener stored by init are
 * handed to every comment view, so name taps, replies and deletes all report through the same
 * IMomentsDynamicCommentViewListener.
 */
package com.zenvirix.basemoments.view;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.basemoments.R;
import com.zenvirix.basemoments.model.MomentsCommentInfoModel;
import com.zenvirix.basemoments.model.MomentsPraiseInfoModel;

import java.util.List;

/**
 * <p>Title: MomentsDynamicCommentView</p>
 * <p>Desription: 用于动态评论列表的封装</p>
 */
public class MomentsDynamicCommentView extends LinearLayout {
    // 此view在recyclerview中的位置
    private int mPosition;
    // 点赞用户的容器
    private LinearLayout praiseLayout;
    /**
     * Holds the joined praise names; each name is its own clickable span.
     */
    private TextView praiseView;
    // 分割线
    private View lineView;
    // 评论内容容器
    private LinearLayout commentLayout;
    // 是否为动态详情页显示，是的话就用listview
    private MomentsDynamicInfoCommentListView infoCommentListView;

    /**
     * Shared with every child comment view and praise span; it may be null, and every caller
     * checks for that before use.
     */
    private IMomentsDynamicCommentViewListener mListener;

    /**
     * Callbacks for the comment area: a user id for profile taps, and bundles keyed "pid",
     * "position", "index" and "puserName" for replies or "commentId", "position" and "index" for
     * deletes.
     */
    public interface IMomentsDynamicCommentViewListener {
        void onUserInfoListener(String user_id);

        void onCommentReplyListener(Bundle bundle);

        void onCommentDeleteListener(Bundle bundle);
    }

    /**
     * Inflates the layout and looks up the child fields, so updatePraiseData and
     * updateCommentData also work on a view that init has not filled yet.
     */
    public MomentsDynamicCommentView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.moments_view_dynamic_comment, this);
        initView();
    }

    public MomentsDynamicCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.moments_view_dynamic_comment, this);
        initView();
    }

    private void initView() {
        praiseLayout = (LinearLayout) findViewById(R.id.ll_moments_dynamic_praise);
        praiseView = (TextView) findViewById(R.id.tv_moments_dynamic_praise);
        lineView = findViewById(R.id.view_moments_dynamic_line);
        commentLayout = (LinearLayout) findViewById(R.id.ll_moments_dynamic_comment);
    }

    public void init(int position, List<MomentsPraiseInfoModel> praiseModels, List<MomentsCommentInfoModel> commentModels, final IMomentsDynamicCommentViewListener listener) {
        initView();
        mPosition = position;
        mListener = listener;
        // The divider is shown only when both lists are non-empty, since it separates praise from
        // comments.
        if (praiseModels != null && praiseModels.size() > 0 && commentModels != null && commentModels.size() > 0) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }
        // 设置点赞人列表
        setPraiseData(praiseModels);
        // -1 is the position value that marks the post detail page.
        if (-1 == position) {
            // 动态详情中才用listview，其它都使用这个
            setDynamicInfoCommentData(commentModels);
        } else {
            setCommentData(commentModels);
        }
    }

    public void updatePraiseData(List<MomentsPraiseInfoModel> praiseModels) {
        if (praiseModels != null && praiseModels.size() > 0) {
            // The divider only changes while comments are visible; if they are hidden it is
            // already gone and stays that way.
            if (commentLayout.getVisibility() == VISIBLE) {
                lineView.setVisibility(VISIBLE);
            }
        } else {
            if (commentLayout.getVisibility() == VISIBLE) {
                lineView.setVisibility(GONE);
            }
        }
        setPraiseData(praiseModels);
    }

    public void updateCommentData(List<MomentsCommentInfoModel> commentModels) {
        if (commentModels != null && commentModels.size() > 0) {
            // Mirror of updatePraiseData: the divider tracks the new comment list only when the
            // praise row is showing.
            if (praiseLayout.getVisibility() == VISIBLE) {
                lineView.setVisibility(VISIBLE);
            }
        } else {
            if (praiseLayout.getVisibility() == VISIBLE) {
                lineView.setVisibility(GONE);
            }
        }
        // This path always builds per-comment item views, whatever mode init chose, and uses the
        // mPosition saved by the last init.
        setCommentData(commentModels);
    }

    //**************以下是私有的方法**************************//

    /**
     * 设置点赞的数据
     *
     * @param praiseModels 数据
     */
    private void setPraiseData(List<MomentsPraiseInfoModel> praiseModels) {
        if (praiseModels != null && praiseModels.size() > 0) {
            praiseLayout.setVisibility(VISIBLE);
            // 点赞名单刷新
            SpannableStringBuilder nickSpan = new SpannableStringBuilder();
            // Names are joined with ", " between them but not after the last; for A, B, C the text
            // becomes "A, B, C" with three separate spans.
            for (int i = 0; i < praiseModels.size(); i++) {
                MomentsPraiseInfoModel model = praiseModels.get(i);
                String nickName = model.getPraiseUserName();
                SpannableString nickSS = new SpannableString(nickName);
                // 设置点击事件
                nickSS.setSpan(new PraiseNameClickableSpan(model.getPraiseUserId()), 0, nickSS.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                nickSpan.append(nickSS);
                if (i < praiseModels.size() - 1) {
                    nickSpan.append(", ");
                }
            }
            praiseView.setText(nickSpan);
            // Without a link-handling movement method the praise spans would never receive taps.
            praiseView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            praiseLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置评论的数据
     *
     * @param commentModels 数据
     */
    private void setCommentData(List<MomentsCommentInfoModel> commentModels) {
        // Clearing first keeps repeated calls from stacking old rows under new ones; the layout is
        // also cleared when the list is empty.
        commentLayout.removeAllViews();
        if (commentModels != null && commentModels.size() > 0) {
            commentLayout.setVisibility(VISIBLE);
            for (int i = 0; i < commentModels.size(); i++) {
                MomentsDynamicCommentItemView itemView = new MomentsDynamicCommentItemView(getContext());
                // The loop index becomes the comment's index, so the bundles a row sends point
                // back to this list's order.
                itemView.init(commentModels.get(i), mPosition, i, mListener);
                commentLayout.addView(itemView);
            }
        } else {
            commentLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置动态详情评论的数据
     *
     * @param commentModels 数据
     */
    private void setDynamicInfoCommentData(List<MomentsCommentInfoModel> commentModels) {
        commentLayout.removeAllViews();
        if (commentModels != null && commentModels.size() > 0) {
            commentLayout.setVisibility(VISIBLE);
            // A fresh list view is created on each call, replacing the one that removeAllViews
            // just dropped.
            infoCommentListView = new MomentsDynamicInfoCommentListView(getContext());
            infoCommentListView.init(commentModels, mListener);
            commentLayout.addView(infoCommentListView);
        } else {
            commentLayout.setVisibility(GONE);
        }
    }

    private class PraiseNameClickableSpan extends ClickableSpan {

        private String user_id;

        public PraiseNameClickableSpan() {
        }

        public PraiseNameClickableSpan(String user_id) {
            this.user_id = user_id;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.main_base_color));
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onUserInfoListener(user_id);
            }
        }
    }


}

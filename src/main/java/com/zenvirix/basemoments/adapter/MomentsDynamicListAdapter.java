/*
 * Binds each dynamic into a recycled row through a view holder. Content, the comment block and
 * click handlers are rebuilt on every bind, so recycled rows never keep another row's views or
 * callbacks. Every click is routed to the IMomentsDynamicItemClickListener given at construction.
 * Comment-area events pass through CommentViewListener to the same listener. A null listener turns
 * the list into a display-only view.
 */
package com.zenvirix.basemoments.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.basemoments.R;
import com.zenvirix.basemoments.imp.IMomentsDynamicItemClickListener;
import com.zenvirix.basemoments.model.MomentsDynamicInfoModel;
import com.zenvirix.basemoments.view.MomentsDynamicCommentView;
import com.zenvirix.basemoments.view.MomentsDynamicContentGalleryView;
import com.zenvirix.basemoments.view.MomentsDynamicContentTextView;
import com.zenvirix.baseutils.glide.GlideImageUtils;

import java.util.List;

/**
 * 朋友圈动态列表：头像、昵称、转发理由、内容（文字或图片）、时间、点赞评论按钮和点赞评论列表。
 * 点击都交给 IMomentsDynamicItemClickListener；监听为null时（只展示，如个人主页最新一条）不显示操作，也不响应点击。
 */
public class MomentsDynamicListAdapter extends HHBaseAdapter<MomentsDynamicInfoModel> {
    private final IMomentsDynamicItemClickListener itemClickListener;
    /**
     * 图片区宽度：屏幕宽减80dp
     */
    private final int galleryWidth;

    public MomentsDynamicListAdapter(Context context, List<MomentsDynamicInfoModel> list,
                                     IMomentsDynamicItemClickListener listener) {
        super(context, list);
        itemClickListener = listener;
        // Example: a 1080px screen at density 3 loses 240px for 80dp, leaving 840px for images.
        galleryWidth = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 80);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Lookups happen only when a row is inflated; the holder stored in the tag serves later
        // binds.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.moments_item_dynamic_list, null);
            holder = new ViewHolder();
            holder.headImageView = HHViewHelper.getViewByID(convertView, R.id.iv_moments_dynamic_head);
            holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_moments_dynamic_user_name);
            holder.operTextView = HHViewHelper.getViewByID(convertView, R.id.tv_moments_dynamic_oper);
            holder.shareReasonTextView = HHViewHelper.getViewByID(convertView, R.id.tv_moments_dynamic_share_reason);
            holder.contentLayout = HHViewHelper.getViewByID(convertView, R.id.ll_moments_dynamic_content);
            holder.detailTextView = HHViewHelper.getViewByID(convertView, R.id.tv_moments_dynamic_detail);
            holder.praiseImageView = HHViewHelper.getViewByID(convertView, R.id.iv_moments_dynamic_praise);
            holder.commentImageView = HHViewHelper.getViewByID(convertView, R.id.iv_moments_dynamic_comment);
            holder.commentView = HHViewHelper.getViewByID(convertView, R.id.mcv_moments_dynamic_comment);
            holder.lineView = HHViewHelper.getViewByID(convertView, R.id.view_moments_dynamic_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MomentsDynamicInfoModel model = getList().get(position);
        // The first row has no divider above it.
        holder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // A circular head image is loaded, with the default head as placeholder.
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.moments_default_head_circle,
                model.getUserHead(), holder.headImageView);
        holder.nameTextView.setText(model.getUserName());
        // 转发的动态显示转发理由，内容区换成转发底色
        if (model.isShare()) {
            holder.shareReasonTextView.setVisibility(View.VISIBLE);
            holder.shareReasonTextView.setText(model.getShareReason());
            holder.contentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.moments_content_share_bg_color));
        } else {
            holder.shareReasonTextView.setVisibility(View.GONE);
            holder.contentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }
        // 有图片用图片内容，否则只显示文字
        holder.contentLayout.removeAllViews();
        // removeAllViews above clears the previous row's content from a recycled view. A new text
        // or gallery view is then created on every bind.
        if (model.getGalleryList() != null && model.getGalleryList().size() > 0) {
            MomentsDynamicContentGalleryView galleryView = new MomentsDynamicContentGalleryView(getContext(), model);
            galleryView.setData(galleryWidth);
            holder.contentLayout.addView(galleryView);
        } else {
            holder.contentLayout.addView(new MomentsDynamicContentTextView(getContext(), model));
        }
        holder.detailTextView.setText(model.getPublishTime());
        // Only "1" shows the praised icon; any other value, including null, shows the unpraised
        // one.
        holder.praiseImageView.setImageResource("1".equals(model.getIsPraise())
                ? R.drawable.moments_icon_praise_yes : R.drawable.moments_icon_praise);
        // 点赞、评论列表
        boolean hasPraise = model.getPraiseList() != null && model.getPraiseList().size() > 0;
        boolean hasComment = model.getCommentList() != null && model.getCommentList().size() > 0;
        // The praise/comment block appears only when at least one list is non-empty. In
        // display-only mode it gets a null listener, so its entries cannot be clicked.
        if (hasPraise || hasComment) {
            holder.commentView.setVisibility(View.VISIBLE);
            holder.commentView.init(position, model.getPraiseList(), model.getCommentList(),
                    itemClickListener == null ? null : new CommentViewListener());
        } else {
            holder.commentView.setVisibility(View.GONE);
        }
        // Display-only mode hides the operation entry and removes every click handler.
        if (itemClickListener == null) {
            holder.operTextView.setVisibility(View.GONE);
            holder.praiseImageView.setOnClickListener(null);
            holder.commentImageView.setOnClickListener(null);
            holder.headImageView.setOnClickListener(null);
            holder.nameTextView.setOnClickListener(null);
        } else {
            holder.operTextView.setVisibility(View.VISIBLE);
            // Handlers are recreated on each bind and capture this row's position and model, so a
            // recycled view acts on the row it now shows.
            holder.operTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onOperClick(position, v);
                }
            });
            holder.praiseImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onPraiseClick(position, v);
                }
            });
            holder.commentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onCommentClick(position, v);
                }
            });
            View.OnClickListener userListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Head and name share one handler that sends the author's user id.
                    itemClickListener.onUserInfoClick(model.getUserId());
                }
            };
            holder.headImageView.setOnClickListener(userListener);
            holder.nameTextView.setOnClickListener(userListener);
        }
        return convertView;
    }

    /**
     * 评论列表里的点击（名字、回复、删除）转给列表的监听
     */
    private class CommentViewListener implements MomentsDynamicCommentView.IMomentsDynamicCommentViewListener {

        /**
         * Only created when itemClickListener is non-null, so these forwards never see a null
         * listener.
         */
        @Override
        public void onUserInfoListener(String userId) {
            itemClickListener.onUserInfoClick(userId);
        }

        @Override
        public void onCommentReplyListener(Bundle bundle) {
            itemClickListener.onCommentReplyClick(bundle);
        }

        @Override
        public void onCommentDeleteListener(Bundle bundle) {
            itemClickListener.onCommentDeleteClick(bundle);
        }
    }

    /**
     * Stored as the row view's tag so later binds skip the view lookups.
     */
    private static class ViewHolder {
        ImageView headImageView;
        TextView nameTextView;
        TextView operTextView;
        TextView shareReasonTextView;
        LinearLayout contentLayout;
        TextView detailTextView;
        ImageView praiseImageView;
        ImageView commentImageView;
        MomentsDynamicCommentView commentView;
        View lineView;
    }
}

/*
 * Binds a list of community topic posts to recycled rows of item_topic_list. Each row shows the
 * author's avatar, nickname, level, publish time, like, comment and visit counts, title, content
 * and an optional image gallery. Cached child views are kept in a ViewHolder stored as the row's
 * tag. Taps on the avatar, and on the delete label when deletion is enabled, go to one
 * AdapterViewClickListener with the row position.
 */
package com.zenvirix.miaolaimiaowang.adapter.commuity.post;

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
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicListModel;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;
import com.zenvirix.miaolaimiaowang.view.CommentGalleryLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are built from the TopicListModel items held by the base adapter, read through getList().
 */
public class UserTopicListAdapter extends HHBaseAdapter<TopicListModel> {

    /**
     * Receives every avatar and delete tap. It may be null, in which case taps are ignored.
     */
    private AdapterViewClickListener listener;
    /**
     * Fixed at construction; when true, each bound row gets a delete label and click handler.
     */
    private boolean isShowDelete=false;
    /**
     * The list is passed as a raw List, so its elements are not type-checked here. getView casts
     * them to TopicListModel when it reads them.
     */
    public UserTopicListAdapter(Context context, List list, AdapterViewClickListener listener,boolean isShowDelete) {
        super(context, list);
        this.listener = listener;
        this.isShowDelete=isShowDelete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Creates the holder only when inflating a new row; a recycled row reuses the holder saved
        // in its tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_topic_list, null);
            holder.headImageView=HHViewHelper.getViewByID(convertView,R.id.img_topic_head_image);
            holder.nickNameTextView=HHViewHelper.getViewByID(convertView,R.id.tv_topic_nick_name);
            holder.timeTextView=HHViewHelper.getViewByID(convertView,R.id.tv_topic_pubilish_time);
            holder.commentGalleryLayout=HHViewHelper.getViewByID(convertView,R.id.gl_topic_list_gallery);
            holder.giveLikeTextView=HHViewHelper.getViewByID(convertView,R.id.tv_topic_give_like_num);
            holder.commentTextView=HHViewHelper.getViewByID(convertView,R.id.tv_topic_comment_num);
            holder.visitTextView=HHViewHelper.getViewByID(convertView,R.id.tv_topic_visit_num);
            holder.contentTextView=HHViewHelper.getViewByID(convertView,R.id.tv_topic_content);
            holder.titleTextView=HHViewHelper.getViewByID(convertView,R.id.tv_topic_title);
            holder.marginView=HHViewHelper.getViewByID(convertView,R.id.tv_topic_margin);
            holder.deleteTextView=HHViewHelper.getViewByID(convertView,R.id.tv_topic_delete);
            holder.levelImageView=  HHViewHelper.getViewByID(convertView,R.id.img_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The spacer view is hidden on the first row only, so there is no gap above the top item.
        // Both branches are set because a recycled row may carry the other state.
        if (position == 0) {
            holder.marginView.setVisibility(View.GONE);
        } else {
            holder.marginView.setVisibility(View.VISIBLE);
        }
        // A position outside the list throws from get, so the base adapter's count must match the
        // list.
        TopicListModel model=getList().get(position);
        // Loads the avatar as a circle, with default_head_circle as the placeholder drawable.
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle,
                model.getHeadImg(), holder.headImageView);
        holder.nickNameTextView.setText(model.getNickName());
        holder.timeTextView.setText(model.getPublishTime());
        holder.giveLikeTextView.setText(model.getPraiseCount());
        CommonUtils.setUserLevel(holder.levelImageView,model.getUserLevelId());
        // When isShowDelete is false, this branch does not touch the delete label at all. Its
        // appearance then comes from the layout.
        if (isShowDelete){
            holder.deleteTextView.setText(R.string.delete);
            holder.deleteTextView.setOnClickListener(new MyClickListener(position));
        }

        holder.commentTextView.setText(model.getCommentCount());
        // visit_count is used as a format string, and the visit count is inserted into it.
        holder.visitTextView.setText(String.format(getContext().getString(R.string.visit_count),model.getVisitCount()));
        holder.contentTextView.setText(model.getTopicContent());
        holder.titleTextView.setText(model.getTopicTitle());
        // The gallery is shown only when the image list is non-null and holds at least one entry.
        // Otherwise it is hidden, which also clears a gallery left on a recycled row.
        if (model.getTopicGallyModels() != null && model.getTopicGallyModels().size() >= 1) {
            holder.commentGalleryLayout.setVisibility(View.VISIBLE);
            holder.commentGalleryLayout.setMaxRow(3);
            // The item width is the screen width minus 10 dp. For example, on a screen 1080 px
            // wide where 10 dp converts to 30 px, this gives 1050.
            int itemWidth = HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 10);
            // The gallery list is cast to ArrayList, so getTopicGallyModels must return an
            // ArrayList or this line throws ClassCastException. The same width is passed for both
            // size arguments.
            holder.commentGalleryLayout.setData((ArrayList) model.getTopicGallyModels(), itemWidth, itemWidth);
        }else{
            holder.commentGalleryLayout.setVisibility(View.GONE);
        }
        // A new listener is created on every bind, so a recycled avatar reports its current
        // position and not the one it first held.
        holder.headImageView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    /**
     * Holds the position of the row at bind time and forwards it, with the tapped view, to the
     * adapter's listener.
     */
    private class MyClickListener implements View.OnClickListener {
        int position;
        private MyClickListener(int position) {
            this.position=position;
        }
        @Override
        public void onClick(View view) {
            if (listener!=null){
                listener.adapterViewClick(position,view);
            }
        }
    }

    private class ViewHolder{
        private ImageView headImageView;
        private  TextView nickNameTextView,timeTextView,giveLikeTextView,commentTextView,visitTextView,contentTextView,titleTextView,deleteTextView;
        private  CommentGalleryLayout commentGalleryLayout;
        private View marginView;
        private  ImageView levelImageView;
    }
}

/*
 * Shows a list of TopicListModel entries as rows with an optional thumbnail, a title, content and
 * a publish time. getView inflates item_topic_my_collect only when no recycled row is offered,
 * caches the child views in a ViewHolder kept as the view tag, and rebinds every field from the
 * model at the given position on each call.
 */
package com.zenvirix.miaolaimiaowang.adapter.commuity.collect;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicListModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 我的收藏适配器
 */
public class UserCollectTopicAdapter extends HHBaseAdapter<TopicListModel> {


    public UserCollectTopicAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * Every visibility is set in both branches because a recycled row keeps the state its previous
     * item left; for example, a row moved from position 0 to position 1 must show its separator
     * again.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_topic_my_collect, null);
            holder.lineView = HHViewHelper.getViewByID(view, R.id.line_margin);
            holder.thumeImageView = HHViewHelper.getViewByID(view, R.id.img_collect_img);
            holder.titleTextView = HHViewHelper.getViewByID(view, R.id.tv_collect_title);
            holder.contentTextView = HHViewHelper.getViewByID(view, R.id.tv_collect_content);
            holder.fromTextView = HHViewHelper.getViewByID(view, R.id.tv_collect_from);
            holder.timeTextView = HHViewHelper.getViewByID(view, R.id.tv_collect_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Row 0 hides the top separator so the list starts without a line, and every later row
        // shows it.
        if (i == 0) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        TopicListModel model = getList().get(i);
        // The source label is hidden for every row, whatever the model holds.
        holder.fromTextView.setVisibility(View.GONE);
        // A null or empty thumbnail URL collapses the image; otherwise GlideImageUtils loads it
        // with default_img as the placeholder.
        if (TextUtils.isEmpty(model.getThumbImg())) {
            holder.thumeImageView.setVisibility(View.GONE);
        } else {
            GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getThumbImg(), holder.thumeImageView);
            holder.thumeImageView.setVisibility(View.VISIBLE);
        }
        holder.titleTextView.setText(model.getTopicTitle());
        holder.contentTextView.setText(model.getTopicContent());
        holder.timeTextView.setText(model.getPublishTime());
        return view;
    }

    /**
     * Caches the row's child views so the id lookups run only when a row is first inflated.
     */
    private class ViewHolder {
        private View lineView;
        private ImageView thumeImageView;
        private TextView titleTextView;
        private TextView contentTextView;
        private TextView fromTextView;
        private TextView timeTextView;
    }
}

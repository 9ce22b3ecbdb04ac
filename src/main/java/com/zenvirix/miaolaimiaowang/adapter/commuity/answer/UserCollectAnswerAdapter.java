/*
 * Binds each collected question post to a list row showing a divider, an optional thumbnail,
 * title, content, a localized "from" line with the category name, and publish time. Child views
 * are cached in a ViewHolder kept in the view's tag, and no click handling is attached.
 */
package com.zenvirix.miaolaimiaowang.adapter.commuity.answer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.community.answer.AnswerModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

public class UserCollectAnswerAdapter extends HHBaseAdapter<AnswerModel> {

    public UserCollectAnswerAdapter(Context context, List<AnswerModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Children are looked up only when a new row is inflated; recycled rows reuse the cached
        // holder.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_topic_my_collect, null);
            holder.lineView = (View) HHViewHelper.getViewByID(convertView, R.id.line_margin);
            holder.thumeImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_collect_img);
            holder.titleTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_collect_title);
            holder.contentTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_collect_content);
            holder.fromTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_collect_from);
            holder.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_collect_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The top divider line is hidden on the first row only and set on every bind, since the
        // view may be recycled.
        if (i == 0) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        AnswerModel model = getList().get(i);
        // The category name is inserted into the localized from_where format string.
        holder.fromTextView.setText(String.format(getContext().getString(R.string.from_where), model.getClassName()));
        // An empty or null thumbnail URL hides the image. Otherwise it loads with default_img as
        // the placeholder argument and is made visible again, in case a recycled row had hidden
        // it.
        if (TextUtils.isEmpty(model.getThumbImg())) {
            holder.thumeImageView.setVisibility(View.GONE);
        } else {
            GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getThumbImg(),
                    holder.thumeImageView);
            holder.thumeImageView.setVisibility(View.VISIBLE);
        }
        holder.titleTextView.setText(model.getTopicTitle());
        holder.contentTextView.setText(model.getTopicContent());
        holder.timeTextView.setText(model.getPublishTime());
        return convertView;
    }

    /**
     * Holds the child views of one inflated row.
     */
    private class ViewHolder {
        private View lineView;
        private ImageView thumeImageView;
        private TextView titleTextView, contentTextView, timeTextView, fromTextView;
    }
}

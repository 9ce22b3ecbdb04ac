/*
 * Binds goods reviews to item_comment rows. Each row shows the reviewer's round avatar, nickname,
 * star score, text, optional image grid and add time. The image grid is rebuilt through an
 * HHMultiImageView.Builder for each bind that has images. Its browser class comes from the shared
 * MomentsConfig instance.
 */
package com.zenvirix.miaolaimiaowang.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.view.HHMultiImageView;
import com.zenvirix.basemoments.MomentsConfig;
import com.zenvirix.huahansoftcustomviewutils.ratingbar.BaseRatingBar;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsCommentModel;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

public class GoodsCommentAdapter extends HHBaseAdapter<GoodsCommentModel> {
    public GoodsCommentAdapter(Context context, List<GoodsCommentModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder caches all six child views so that later binds skip the ID lookups.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_comment, null);
            holder.headImageView = HHViewHelper.getViewByID(convertView, R.id.tv_comment_list_head);
            holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_comment_list_name);
            holder.ratingBar = HHViewHelper.getViewByID(convertView, R.id.rb_comment_list_score);
            holder.contentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_comment_list_content);
            holder.multiImageView = HHViewHelper.getViewByID(convertView, R.id.miv_comment_list_gallery);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_comment_list_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsCommentModel model = getList().get(position);
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getHeadImg(),
                holder.headImageView);
        holder.nameTextView.setText(model.getNickName());
        // The score arrives as a value that TurnsUtils.getFloat converts to a float, with 0 as its
        // second argument, before it is given to the rating bar.
        holder.ratingBar.setRating(TurnsUtils.getFloat(model.getScore(), 0));
        holder.contentTextView.setText(model.getComment());
        // A null or empty image list hides the grid, so a recycled row cannot show the previous
        // review's pictures.
        if (model.getCommentImgList() == null || model.getCommentImgList().size() < 1) {
            holder.multiImageView.setVisibility(View.GONE);
        } else {
            holder.multiImageView.setVisibility(View.VISIBLE);
            // The grid width is the screen width minus 80 dp. For example, a 1080 px screen where
            // 80 dp converts to 240 px gives 840 px. The review's image list is passed as server
            // data, and the browser class is taken from MomentsConfig.
            HHMultiImageView.Builder builder =
                    new HHMultiImageView.Builder(getContext()).totalWidth(HHScreenUtils.getScreenWidth(getContext()) -
                            HHDensityUtils.dip2px(getContext(), 80)).serverData(model.getCommentImgList())
                            .browerClazz(MomentsConfig.getInstance().browerClazz);
            holder.multiImageView.setData(builder);
        }
        holder.timeTextView.setText(model.getAddTime());
        return convertView;
    }

    private class ViewHolder {
        private ImageView headImageView;

        private TextView nameTextView, contentTextView, timeTextView;

        private BaseRatingBar ratingBar;

        private HHMultiImageView multiImageView;
    }
}

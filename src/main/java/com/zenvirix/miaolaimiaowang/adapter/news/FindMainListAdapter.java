/*
 * Binds news list rows and picks a layout for each item from its newsType: one wide image, a
 * single image beside the title, a row of up to three thumbnails, or text only. Each bind also
 * sets the title, a shortened source, the publish time and the hot and top badges, and hides the
 * divider above the first row. Image sizes are computed from the screen width less 20dp, so rows
 * fit the screen at any density. Views are cached in a ViewHolder held in the row's tag and reused
 * for recycled rows.
 */
package com.zenvirix.miaolaimiaowang.adapter.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.main.news.NewsListModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

public class FindMainListAdapter extends HHBaseAdapter<NewsListModel> {
    private AdapterViewClickListener listener;
    private int type = -1;

    public FindMainListAdapter(Context context, List<NewsListModel> list) {
        super(context, list);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(AdapterViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Because rows are recycled, each branch below sets the visibility of the big image block, the
     * thumbnail row and the right image explicitly; a value left unset would carry over from the
     * item the view showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_news_list, null);
            holder.titleTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_item_find_main_title);
            holder.hotTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_item_find_main_hot);
            holder.upTopTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_item_find_main_up_top);
            holder.addressTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_item_find_main_address);
            holder.timeTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_item_find_main_time);
            holder.rightImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_item_find_main_right);
            holder.bigImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_item_find_main_big);
            holder.three1ImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_item_find_main_three1);
            holder.three2ImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_item_find_main_three2);
            holder.three3ImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_item_find_main_three3);
            holder.threeLinearLayout = (LinearLayout) HHViewHelper.getViewByID(view, R.id.ll_item_find_main_three);
            holder.bigRelativeLayout = (RelativeLayout) HHViewHelper.getViewByID(view, R.id.rl_item_find_main_big);
            holder.topLineTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_item_find_main_top_line);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        NewsListModel model = getList().get(position);
        // The first row has no divider above it; every other row shows one.
        if (position == 0) {
            holder.topLineTextView.setVisibility(View.GONE);
        } else {
            holder.topLineTextView.setVisibility(View.VISIBLE);
        }
        holder.titleTextView.setText(model.getNewsTitle());
        // Sources longer than six characters are cut to their first five plus an ellipsis, e.g.
        // "ABCDEFG" becomes "ABCDE...", while a six-character source is shown whole. An empty or
        // null source is passed to setText as is.
        if (!TextUtils.isEmpty(model.getSourceAddress())) {
            if (model.getSourceAddress().length() > 6) {
                holder.addressTextView.setText(model.getSourceAddress().substring(0, 5) + "...");
            } else {
                holder.addressTextView.setText(model.getSourceAddress());
            }
        } else {
            holder.addressTextView.setText(model.getSourceAddress());
        }

        holder.timeTextView.setText(model.getPublishTime());

        // Badge background and color are reapplied on every bind, so a recycled row always shows
        // them in pink; only their visibility depends on the item.
        holder.hotTextView.setBackgroundResource(R.drawable.shape_w_pink_round_5);
        holder.hotTextView.setTextColor(getContext().getResources().getColor(R.color.news_pink));
        holder.upTopTextView.setBackgroundResource(R.drawable.shape_w_pink_round_5);
        holder.upTopTextView.setTextColor(getContext().getResources().getColor(R.color.news_pink));

        // A badge shows only when its flag is exactly "1"; any other value, including null, hides
        // it.
        if ("1".equals(model.getIsHot())) {
            holder.hotTextView.setVisibility(View.VISIBLE);
        } else {
            holder.hotTextView.setVisibility(View.GONE);
        }
        if ("1".equals(model.getIsTop())) {
            holder.upTopTextView.setVisibility(View.VISIBLE);
        } else {
            holder.upTopTextView.setVisibility(View.GONE);
        }
        // Available content width is the screen width minus 20dp. For example, a 1080px screen at
        // density 3 gives 1080 - 60 = 1020px.
        int screenWidth = HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 20);
        // newsType is matched as a string; a value outside "1" to "4" changes no layout views, and
        // a null value makes the switch throw NullPointerException.
        switch (model.getNewsType()) {
            case "1":
                holder.bigRelativeLayout.setVisibility(View.VISIBLE);
                holder.threeLinearLayout.setVisibility(View.GONE);
                holder.rightImageView.setVisibility(View.GONE);
                holder.titleTextView.setMinLines(1);
                // The wide image takes the full content width at a 2:1 ratio, e.g. 1020 x 510px.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth,
                        screenWidth / 2);
                holder.bigImageView.setLayoutParams(params);
                GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img,
                        model.getVideoImg(), holder.bigImageView);
                break;
            case "2": //显示1，3
            case "3":
                holder.bigRelativeLayout.setVisibility(View.GONE);
                // Three thumbnails share the content width less 20dp of gaps: with 1020px at
                // density 3, (1020 - 60) / 3 = 320px each, and the height is 320 / 3 * 2 = 212px
                // because the integer division runs first. Only the middle image gets 10dp side
                // margins, so 3 x 320 + 2 x 30 fills the 1020px.
                int margin = HHDensityUtils.dip2px(getContext(), 10);
                int smallImageWidth = (screenWidth - HHDensityUtils.dip2px(getContext(), 20)) / 3;
                int imgHeight = smallImageWidth / 3 * 2;
                // smallParams1 is set on both the first and third image; only the middle one needs
                // its own params for the margins.
                LinearLayout.LayoutParams smallParams1 = new LinearLayout.LayoutParams(smallImageWidth, imgHeight);
                LinearLayout.LayoutParams smallParams2 = new LinearLayout.LayoutParams(smallImageWidth, imgHeight);
                smallParams2.leftMargin = margin;
                smallParams2.rightMargin = margin;
                holder.three1ImageView.setLayoutParams(smallParams1);
                holder.three2ImageView.setLayoutParams(smallParams2);
                holder.three3ImageView.setLayoutParams(smallParams1);

                // With no gallery list, a type "2" or "3" row shows no image at all.
                if (model.getNewsGalleryList() != null) {
                    // Exactly one gallery entry with a thumbnail uses the right-hand image layout,
                    // with the title kept at least two lines tall beside it.
                    if (model.getNewsGalleryList().size() == 1 &&
                            !TextUtils.isEmpty((model.getNewsGalleryList().get(0)).getThumbImg())) {
                        holder.threeLinearLayout.setVisibility(View.GONE);
                        holder.titleTextView.setMinLines(2);
                        if (model.getNewsGalleryList() != null && model.getNewsGalleryList().size() > 0) {
                            GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img,
                                    model.getNewsGalleryList().get(0).getThumbImg(), holder.rightImageView);
                            holder.rightImageView.setVisibility(View.VISIBLE);
                        } else {
                            holder.rightImageView.setVisibility(View.GONE);
                        }
                    } else {
                        // Otherwise all three thumbnails are hidden first, then thumbnail i is
                        // shown when gallery entry i exists and has a non-empty thumb URL. An
                        // empty list, or a single entry without a thumb, leaves the thumbnail row
                        // visible but with no image in it. Entries beyond the third are ignored.
                        holder.titleTextView.setMinLines(1);
                        holder.threeLinearLayout.setVisibility(View.VISIBLE);
                        holder.rightImageView.setVisibility(View.GONE);
                        holder.three1ImageView.setVisibility(View.GONE);
                        holder.three2ImageView.setVisibility(View.GONE);
                        holder.three3ImageView.setVisibility(View.GONE);
                        if (model.getNewsGalleryList().size() > 0 &&
                                !TextUtils.isEmpty(model.getNewsGalleryList().get(0).getThumbImg())) {
                            GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img,
                                    model.getNewsGalleryList().get(0).getThumbImg(), holder.three1ImageView);
                            holder.three1ImageView.setVisibility(View.VISIBLE);
                            holder.three2ImageView.setVisibility(View.GONE);
                            holder.three3ImageView.setVisibility(View.GONE);
                        }
                        if (model.getNewsGalleryList().size() > 1 &&
                                !TextUtils.isEmpty(model.getNewsGalleryList().get(1).getThumbImg())) {
                            GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img,
                                    model.getNewsGalleryList().get(1).getThumbImg(), holder.three2ImageView);
                            holder.three2ImageView.setVisibility(View.VISIBLE);
                            holder.three3ImageView.setVisibility(View.GONE);
                        }
                        if (model.getNewsGalleryList().size() > 2 &&
                                !TextUtils.isEmpty(model.getNewsGalleryList().get(2).getThumbImg())) {
                            GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img,
                                    model.getNewsGalleryList().get(2).getThumbImg(), holder.three3ImageView);
                            holder.three3ImageView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    holder.bigRelativeLayout.setVisibility(View.GONE);
                    holder.threeLinearLayout.setVisibility(View.GONE);
                    holder.rightImageView.setVisibility(View.GONE);
                    holder.titleTextView.setMinLines(1);
                }
                break;
            // Text-only row: every image container is hidden.
            case "4"://不显示+头标题
                holder.bigRelativeLayout.setVisibility(View.GONE);
                holder.threeLinearLayout.setVisibility(View.GONE);
                holder.rightImageView.setVisibility(View.GONE);
                holder.titleTextView.setMinLines(1);
                break;
        }
        return view;
    }

    private class ViewHolder {
        TextView titleTextView;
        TextView hotTextView;
        TextView upTopTextView;
        TextView addressTextView;
        TextView timeTextView;
        ImageView rightImageView;
        ImageView bigImageView;
        ImageView three1ImageView;
        ImageView three2ImageView;
        ImageView three3ImageView;
        LinearLayout threeLinearLayout;
        RelativeLayout bigRelativeLayout;
        TextView topLineTextView;
    }
}

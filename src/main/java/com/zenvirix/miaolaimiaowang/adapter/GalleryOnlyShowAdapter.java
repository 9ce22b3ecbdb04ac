/*
 * Fills a read-only grid from the add-photo item layout. The delete button is hidden, and each
 * cell is sized to a quarter of the screen width less margins. Thumbnails load through
 * GlideImageUtils, and a tap opens the big-image viewer on the whole list at that position.
 */
package com.zenvirix.miaolaimiaowang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 只展示的图片宫格（审核中的资料），点击图片查看大图
 */
public class GalleryOnlyShowAdapter extends HHBaseAdapter<HHSmallBigImageImp> {

    public GalleryOnlyShowAdapter(Context context, List<? extends HHSmallBigImageImp> list) {
        // The unchecked cast lets callers pass a list of any HHSmallBigImageImp subtype.
        super(context, (List<HHSmallBigImageImp>) list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.common_gallery_item_add, null);
            // Hidden only when a view is inflated; recycled views keep it hidden, so no call on
            // reuse is needed.
            HHViewHelper.getViewByID(convertView, R.id.iv_avtivity_delete_photo).setVisibility(View.GONE);
        }
        imageView = HHViewHelper.getViewByID(convertView, R.id.iv_avtivity_add_photo);
        // 每行四张，留出60dp的边距
        int itemWidth = (HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 60)) / 4;
        imageView.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));
        // default_img is shown until the thumbnail arrives.
        GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img,
                getList().get(position).getThumbImage(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a copy of the whole list plus the tapped position, so the viewer opens on
                // this image and can page through the rest.
                GlideImageUtils.getInstance().lookBigImage(getContext(), new ArrayList<>(getList()), position);
            }
        });
        return convertView;
    }
}

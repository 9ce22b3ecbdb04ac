/*
 * Renders one banner page for items that expose a thumbnail, drawing it through GlideImageUtils in
 * the shape and with the placeholder given at construction. The banner calls createView, which
 * inflates the layout and keeps its ImageView. onBind then loads into that kept view, so it
 * depends on createView having run first.
 */
package com.zenvirix.miaolaimiaowang.utils.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerViewHolder;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

/**
 * 描述:通用的banner视图holder
 */
public class CommonBannerGalleryViewHolder implements BannerViewHolder<HHSmallBigImageImp> {
    private ImageView mImageView;
    private GlideImageUtils.ImageShape mImageShape;
    private int mDefaultImage;

    /**
     * @param shape        展示的形状
     * @param defaultImage 默认的图片
     */
    public CommonBannerGalleryViewHolder(GlideImageUtils.ImageShape shape, int defaultImage) {
        this.mImageShape = shape;
        this.mDefaultImage = defaultImage;
    }

    // 通过inflate加载视图
    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
        mImageView = (ImageView) view.findViewById(R.id.banner_normal_image);
        return view;
    }

    @Override
    public void onBind(Context context, int position, HHSmallBigImageImp item) {
        // 根据配置展示默认图片 或者动态图片
        if (GlideImageUtils.ImageShape.ROUND == mImageShape) {
            GlideImageUtils.getInstance().loadRoundImage(context, mDefaultImage, item.getThumbImage(), mImageView);
        } else {
            GlideImageUtils.getInstance().loadImage(context, mDefaultImage, item.getThumbImage(), mImageView);
        }
    }
}

/*
 * Renders one home-page banner page from an image URL string, using the shape and placeholder
 * given at construction. createView inflates the banner layout and keeps its ImageView. onBind
 * loads the URL into that kept view, so each holder serves a single page view.
 */
package com.zenvirix.miaolaimiaowang.utils.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerViewHolder;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

/**
 * 描述:主页广告图片
 */
public class CommonBannerNormalViewHolder implements BannerViewHolder<String> {
	private ImageView mImageView;
	private GlideImageUtils.ImageShape mImageShap;
	private int mDafaultResId;

	/**
	 * @param shap 展示的形状
	 * @param defaultResId 默认的图片
	 */
	public CommonBannerNormalViewHolder(GlideImageUtils.ImageShape shap, int defaultResId) {
		this.mImageShap = shap;
		this.mDafaultResId = defaultResId;
	}

	// 通过inflate方法加载布局
	@Override
	public View createView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
		mImageView = (ImageView) view.findViewById(R.id.banner_normal_image);
		return view;
	}

	@Override
	public void onBind(Context context, int position, String data) {
		// 根据配置展示默认图片 或者动态图片
		if (mImageShap == GlideImageUtils.ImageShape.ROUND) {
			GlideImageUtils.getInstance().loadRoundImage(context, mDafaultResId, data, mImageView);
		} else {
			GlideImageUtils.getInstance().loadImage(context, mDafaultResId, data, mImageView);
		}
	}
}

/*
 * Pages through news images in a zoomable viewer. Each page first loads the item's thumbnail; once
 * that load reports back, it loads the large image at screen size into the same view, so a
 * low-resolution picture appears before the sharp one. The page's progress bar stays visible until
 * the last image in that chain has reported.
 */
package com.zenvirix.miaolaimiaowang.adapter.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHPagerAdapter;
import com.albetia.hhbaseutils.imp.LoadImageListener;
import com.albetia.utils.view.scaleimage.ScaleImageView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.main.news.NewsImageModel;

import java.util.List;

public class NewsDetailImgAdapter extends HHPagerAdapter<NewsImageModel> {

	public NewsDetailImgAdapter(List<NewsImageModel> list, Context context) {
        super(list, context);
    }

    /**
     * The inflated page is added to the container and returned itself as the page key, as
     * ViewPager expects from instantiateItem.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position, NewsImageModel model) {
        View	 view = View.inflate(getContext(), R.layout.hh_item_image_brower, null);
        final ScaleImageView imageView = (ScaleImageView) HHViewHelper.getViewByID(view, R.id.hh_img_image_brower);
        final ProgressBar progressBar = (ProgressBar) HHViewHelper.getViewByID(view, R.id.hh_pb_circle);
        container.addView(view);
        setSmallImage(imageView,model.getThumbImg(),model.getBigImg(),progressBar);
     	return view;
	}
	
	/**
	 * 设置小图片
	 */
	private void setSmallImage(final ImageView imageView, final String smallpath, final String bigpath, final ProgressBar pb) {
		HHImageUtils.Builder.getNewInstance(imageView, smallpath)
		.defaultImageID(R.drawable.default_img)
		.listener(new LoadImageListener() {
			@Override
			public void onGetBitmap(Bitmap bitmap) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
				// No second load is made when the large path is empty or the same as the
				// thumbnail; the progress bar is hidden here instead.
				if (TextUtils.isEmpty(bigpath)||bigpath.equals(smallpath)) {
					pb.setVisibility(View.GONE);
					return;
				}
				setBigImage(imageView,bigpath,pb);
			}
			
			@Override
			public void onSizeChangedListener(int width, int height) {
				
			}
		}).load();
	}
	
	/**
	 * 设置大图片
	 */
	private void setBigImage(final ImageView imageView, final String bigpath,final ProgressBar pb) {
		HHImageUtils
		.Builder.getNewInstance(imageView, bigpath)
		.width(HHScreenUtils.getScreenWidth(getContext()))
		.height(HHScreenUtils.getScreenHeight(getContext()))
		.listener(new LoadImageListener() {
			@Override
			public void onGetBitmap(Bitmap bitmap) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}	
					// The progress bar is hidden even when the large image came back null, leaving
					// the thumbnail in place.
					pb.setVisibility(View.GONE);
			}
			
			@Override
			public void onSizeChangedListener(int width, int height) {
				
			}
		}).load();
	}
	
}

/*
 * Binds qualification certificate models to square images laid out two per row. Each bind sizes
 * the image from the screen width and loads the certificate image with a default placeholder.
 * Recycled views are reused through a holder stored in the view tag.
 */
package com.zenvirix.miaolaimiaowang.adapter.merchant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.merchant.QualificationModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 资质认证的
 */
public class QualificationsAdapter extends HHBaseAdapter<QualificationModel> {

	public QualificationsAdapter(Context context, List<QualificationModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.item_mearchant_img, null);
			holder = new ViewHolder();
			holder.imgImageView = HHViewHelper.getViewByID(convertView, R.id.img_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QualificationModel model = getList().get(position);
		// Screen width less 30 dp, halved: a 1080 px screen at 3x density gives (1080 - 90) / 2 =
		// 495 px per square.
		int itemWidth = (HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 30))/2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
		holder.imgImageView.setLayoutParams(params);
		GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getCertificationImg(),
				holder.imgImageView);
		return convertView;
	}

	static class ViewHolder {
		ImageView imgImageView;
	}
}

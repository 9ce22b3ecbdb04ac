/*
 * Binds garden material classes into cells with a thumbnail and a class name. getView inflates the
 * cell once, caches the image and text views in a holder on the cell's tag, and on each call loads
 * the model's thumbnail through GlideImageUtils with the default_img drawable before setting the
 * name.
 */
package com.zenvirix.miaolaimiaowang.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.goods.MainGardenMaterialsClassModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

public class MainGardenMaterialsClassAdapter extends HHBaseAdapter<MainGardenMaterialsClassModel> {

	public MainGardenMaterialsClassAdapter(Context context, List<MainGardenMaterialsClassModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_main_garden_materials_class, null);
			holder = new ViewHolder();
			holder.classImageView = HHViewHelper.getViewByID(convertView, R.id.img_imgmc);
			holder.nameTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_imgmc_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MainGardenMaterialsClassModel model = getList().get(position);
		// The image is loaded on every bind, not only on inflation, so a reused cell does not keep
		// the picture of the class it showed before.
		GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getWebThumbImg(),
				holder.classImageView);
		holder.nameTextView.setText(model.getClassName());
		return convertView;
	}

	private class ViewHolder {
		ImageView classImageView;
		TextView nameTextView;
	}
}

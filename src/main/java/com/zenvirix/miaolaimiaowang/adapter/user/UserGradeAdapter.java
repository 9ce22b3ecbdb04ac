/*
 * Shows membership grades as rows with a background image loaded through Glide and a selected
 * mark. The name and price text are also filled in, with a bought suffix when the grade is
 * current, but both views are set to GONE at the end of every bind. Only the background and the
 * selection mark stay visible.
 */
package com.zenvirix.miaolaimiaowang.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.user.UserGradeModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

public class UserGradeAdapter extends HHBaseAdapter<UserGradeModel> {

	public UserGradeAdapter(Context context, List<UserGradeModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_grade, null);
			holder.bgImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_user_grade_bg);
			holder.gradeNameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_grade_name);
			holder.priceTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_grade_price);
			holder.selectedImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_user_grade_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserGradeModel model = getList().get(position);
		// Loads the model's background image URL into a rounded image view, passing
		// R.drawable.vip_level_bg to the loader with it.
		GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.vip_level_bg, model.getBackgroundImg(),
				holder.bgImageView);
		// Only the string "1" marks the current grade. For example, a grade named Gold becomes
		// "Gold (X)", where X is the already_buy string resource.
		if ("1".equals(model.getIsCurrentGrade())) {
			holder.gradeNameTextView.setText(model.getGradeName() + " (" + getContext().getString(R.string.already_buy)
					+ ")");
		} else {
			holder.gradeNameTextView.setText(model.getGradeName());
		}
		// The price is inserted into the sc_format_price format string from resources.
		holder.priceTextView
				.setText(String.format(getContext().getString(R.string.sc_format_price), model.getPrice()));
		// Only "1" shows the selection mark. Any other value, null included, hides it, which
		// resets recycled rows.
		if ("1".equals(model.getIsSelected())) {
			holder.selectedImageView.setVisibility(View.VISIBLE);
		} else {
			holder.selectedImageView.setVisibility(View.GONE);
		}
		//隐藏会员等级名称和价格
		holder.gradeNameTextView.setVisibility(View.GONE);
		holder.priceTextView.setVisibility(View.GONE);
		return convertView;
	}

	private class ViewHolder {
		ImageView bgImageView;
		TextView gradeNameTextView;
		TextView priceTextView;
		ImageView selectedImageView;
	}
}

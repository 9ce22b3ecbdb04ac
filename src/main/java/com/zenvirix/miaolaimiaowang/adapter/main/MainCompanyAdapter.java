/*
 * Binds company list models to rows showing a rounded head image, the nursery name and a
 * province-and-city line. Recycled rows are reused through a holder kept in the view tag.
 */
package com.zenvirix.miaolaimiaowang.adapter.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.main.CompanyListModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * Description:首页苗企列表的适配器
 */
public class MainCompanyAdapter extends HHBaseAdapter<CompanyListModel> {

	public MainCompanyAdapter(Context context, List<CompanyListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		if (null == view) {
			view = View.inflate(getContext(), R.layout.item_main_company, null);
			holder = new ViewHolder();
			holder.imageView = HHViewHelper.getViewByID(view,
					R.id.img_main_company_head);
			holder.nameTextView = HHViewHelper.getViewByID(view,
					R.id.tv_main_company_name);
			holder.addressTextView = HHViewHelper.getViewByID(view,
					R.id.tv_main_company_address);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Every shown field is reset on each call, so a recycled row shows only the current item's
		// data.
		CompanyListModel model = getList().get(position);
		GlideImageUtils.getInstance().loadRoundImage(getContext(),
				R.drawable.default_img_round, model.getHeadImg(),
				holder.imageView);

		holder.nameTextView.setText(model.getNurseryName());
		// Province and city are joined with one space; string concatenation turns a null name into
		// the text "null".
		holder
				.addressTextView.setText(model.getProvinceName() + " "
						+ model.getCityName());
		return view;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView, addressTextView;
	}
}

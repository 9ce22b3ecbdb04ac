/*
 * Shows each area model in the adapter's list as one row that holds only its region name, and
 * reuses rows through a view holder kept in the row's tag.
 */
package com.zenvirix.miaolaimiaowang.base.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.address.model.UserAddressAreaInfoModel;

import java.util.List;

/**
 * 选择地区的适配器
 */
public class UserAddressChooseAreaAdapter extends HHBaseAdapter<UserAddressAreaInfoModel> {

	/**
	 * @param context 上下文
	 * @param list 列表
	 */
	public UserAddressChooseAreaAdapter(Context context, List<UserAddressAreaInfoModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			// A new row inflates the layout once and caches its text view in a holder, so recycled
			// rows skip the view lookup.
			convertView = View.inflate(getContext(),R.layout.address_item_user_choose_area, null);
			holder = new ViewHolder();
			holder.areaNameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_iuaca_name);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position indexes the list passed to the constructor, so it must be below that list's
		// size.
		UserAddressAreaInfoModel model = getList().get(position);
		holder.areaNameTextView.setText(model.getRegionName());
		return convertView;
	}
	private class ViewHolder {
		TextView areaNameTextView;
	}
}
